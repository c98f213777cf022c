package com.garlaria.question.question_student.entity;

/**
 * A card of /Common/GetAllCard: {name, image, data (count), type (0 = free, 10 = VIP)}.
 */
public class Card {
    public String name;
    public String image;
    public int data;
    public int type;
}
