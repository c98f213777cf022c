/*
 * Image entry state whose fields all start set: rotation 0, listisBig false, empty strings, and
 * page -1 rather than 0.
 */
package com.garlaria.question.question_student.entity;

public class RTSimg {
	public int listRotate=0;
	public boolean listisBig = false;
	public  String imgSting="";
    public String imageMessage ="";
    public String imgHeight="";
    public String imgWidth ="";
    public  int page=-1;
}
