package com.garlaria.question.question_student.entity;

/**
 * One city of /Common/GetCity: {"Id", "Name"}, with isSelected marking the city the user chose
 * before. Same shape as District, so it shares that class under the name the city list uses.
 */
public class City extends District {
}
