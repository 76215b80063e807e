/*
 * Keeps one Gson instance with a custom Date deserializer and wraps parsing so any failure,
 * whether malformed JSON, a type mismatch or an unreadable date, comes back as null instead of an
 * exception. parseObject maps one object to a class; parseArray builds a List type for the element
 * class at runtime.
 */
package com.zalnovan.oa.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Bean parsing over Gson: JSON keys are the field names; dates come as epoch millis or "yyyy-MM-dd[ HH:mm[:ss]]". */
public class JsonParser {
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Numbers and strings both pass through getAsString, so 123 and "123" are read alike.
            String s = json.getAsString().trim();
            // A blank string makes the field null instead of failing the whole parse.
            if (s.isEmpty()) return null;
            if (s.matches("-?\\d+")) return new Date(Long.parseLong(s));
            // Longest pattern first: SimpleDateFormat.parse ignores trailing text, so a date-only
            // pattern tried first would accept a value with a time and drop the time.
            for (String f : DATE_FORMATS) {
                try {
                    // A new formatter for each attempt, as SimpleDateFormat is not thread-safe;
                    // parsing uses the default time zone.
                    return new SimpleDateFormat(f).parse(s);
                } catch (ParseException ignored) {
                }
            }
            // Reaches the wrappers below, which turn it into a null result for the whole object or
            // list.
            throw new JsonParseException("bad date: " + s);
        }
    }).create();

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            // getParameterized keeps the element type at runtime; a plain List.class would make
            // Gson fill the list with maps instead of clazz instances.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
