package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * /Common/GetAllCard: AppendData{card[Card], time (seconds left), isVip, bateTime, bateCard,
 * bateExTime, vipData{price, desc}}.
 */
public class CardBase extends BaseEntry {
    public List<Card> cards_list = new ArrayList<>();
    public int time;
    public int isVip;
    public String bateTime;
    public String bateCard;
    public String bateExTime;
    public VipData vipData = new VipData();
}
