/*
 * Plain mutable record for one message: id, category fields and text.
 */
package com.example.jsonobject;

public class JokesData {

	public String id;
	public String cat_id;
	public String category;
	public String jokes;
	public String njoke;
}
