// Stand-in for the platform's legacy Apache HTTP type, absent on the host; Volley names it in paths it does not take.
package org.apache.http;

public interface StatusLine {
}
