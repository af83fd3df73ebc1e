/*
 * Gson target for the message feed: the info array maps to jokeslist, and each element's id,
 * cat_id, category and jokes fields map to JokesClass.
 */
package com.example.jsonobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JokesInfo {

	@SerializedName("info")
	public List<JokesClass> jokeslist;

	public class JokesClass {

		@SerializedName("id")
		public String Id;

		@SerializedName("cat_id")
		public String Cat_Id;

		@SerializedName("category")
		public String Category;

		@SerializedName("jokes")
		public String Jokes;


	}
}
