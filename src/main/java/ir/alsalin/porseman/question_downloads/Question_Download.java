/*
 * Holds one saved question as plain strings so it can be listed and passed around in serialized
 * form. QuestionsDownloadActivity builds each instance with the twelve-argument constructor from
 * preference slots. Every field is then read or replaced through its own getter and setter pair,
 * and question_text is the one field the constructor does not fill.
 */
package ir.alsalin.porseman.question_downloads;

import java.io.Serializable;

public class Question_Download implements Serializable {

	/**
	 * Kept at 1L so serialized instances stay readable across builds; changing it makes earlier
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String image;
	/**
	 * Package-private, so other classes in this package can read or write these directly without
	 * the setters. Counts and tags are kept as text exactly as stored, with no numeric check.
	 */
	String question_id, question_title, question_img, question_ostad_title,
			question_ostad_pic, question_count_like, question_count_comment,
			question_tag1, question_tag2, question_tag3, question_answer,
			question_text, question_summary;

	/**
	 * Leaves every field null until it is set through the setters.
	 */
	public Question_Download() {
	}

	/**
	 * The argument order matches the preference slots 0 to 11 read in
	 * QuestionsDownloadActivity.get_saved_questions. question_text is not a parameter and stays
	 * null until setquestion_text is called.
	 */
	public Question_Download(String question_id, String question_title,
			String question_img, String question_ostad_title,
			String question_ostad_pic, String question_count_like,
			String question_count_comment, String question_tag1,
			String question_tag2, String question_tag3, String question_answer,
			String question_summary) {

		// Each argument goes to the field of the same name, so assigning the tags in the order 3,
		// 2, 1 has no effect on the result. Because all twelve parameters are String, swapping two
		// arguments still compiles and silently puts data in the wrong fields.
		this.question_id = question_id;
		this.question_title = question_title;
		this.question_img = question_img;
		this.question_ostad_title = question_ostad_title;
		this.question_ostad_pic = question_ostad_pic;
		this.question_count_like = question_count_like;
		this.question_count_comment = question_count_comment;
		this.question_tag3 = question_tag3;
		this.question_tag2 = question_tag2;
		this.question_tag1 = question_tag1;
		this.question_answer = question_answer;
		this.question_summary = question_summary;
	}

	public String getquestion_summary() {
		return question_summary;
	}

	public void setquestion_summary(String question_summary) {
		this.question_summary = question_summary;
	}

	public String getquestion_title() {
		return question_title;
	}

	public void setquestion_title(String question_title) {
		this.question_title = question_title;
	}

	public String getquestion_answer() {
		return question_answer;
	}

	public void setquestion_answer(String question_answer) {
		this.question_answer = question_answer;
	}

	public String getquestion_tag3() {
		return question_tag3;
	}

	public void setquestion_tag3(String question_tag3) {
		this.question_tag3 = question_tag3;
	}

	public String getquestion_tag2() {
		return question_tag2;
	}

	public void setquestion_tag2(String question_tag2) {
		this.question_tag2 = question_tag2;
	}

	public String getquestion_tag1() {
		return question_tag1;
	}

	public void setquestion_tag1(String question_tag1) {
		this.question_tag1 = question_tag1;
	}

	public String getquestion_id() {
		return question_id;
	}

	public void setquestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getquestion_text() {
		return question_text;
	}

	public void setquestion_text(String question_text) {
		this.question_text = question_text;
	}

	public String getquestion_img() {
		return question_img;
	}

	public void setquestion_img(String question_img) {
		this.question_img = question_img;
	}

	public String getquestion_ostad_title() {
		return question_ostad_title;
	}

	public void setquestion_ostad_title(String question_ostad_title) {
		this.question_ostad_title = question_ostad_title;
	}

	public String getquestion_ostad_pic() {
		return question_ostad_pic;
	}

	public void setquestion_ostad_pic(String question_ostad_pic) {
		this.question_ostad_pic = question_ostad_pic;
	}

	public String getquestion_count_like() {
		return question_count_like;
	}

	/**
	 * Takes any string; nothing here checks that a like count is numeric, so code that displays or
	 * compares it has to parse it itself.
	 */
	public void setquestion_count_like(String question_count_like) {
		this.question_count_like = question_count_like;
	}

	public String getquestion_count_comment() {
		return question_count_comment;
	}

	public void setquestion_count_comment(String question_count_comment) {
		this.question_count_comment = question_count_comment;
	}

}
