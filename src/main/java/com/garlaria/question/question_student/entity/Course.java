package com.garlaria.question.question_student.entity;

/**
 * The course list of /Student/FDWCourse/GetListForAndroid as the course screen names it. It is the
 * same answer the home page reads into GoodGourse, so it shares that class (and its nested
 * AppendDataBean / ItemsBean) instead of repeating it.
 */
public class Course extends GoodGourse {
}
