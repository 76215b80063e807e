/*
 * Pairs a Head status block with a Content holding a token string and a user id string. Both parts
 * are private fields behind getters and setters.
 */
package com.zalnovan.oa.bean.http;

public class Login {

	private Head Head;

	public Head getHead() {
		return Head;
	}

	public void setHead(Head head) {
		Head = head;
	}

	private LoginContent Content;

	public LoginContent getContent() {
		return Content;
	}

	public void setContent(LoginContent content) {
		Content = content;
	}

	public class LoginContent {

		public String getToken() {
			return Token;
		}

		public void setToken(String token) {
			this.Token = token;
		}

		/**
		 * Token is public and also has a getter and setter, so it can be read or written either
		 * way with the same effect.
		 */
		public String Token;

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		/**
		 * UserId is a String here, not a number.
		 */
		public String UserId;

	}
}
