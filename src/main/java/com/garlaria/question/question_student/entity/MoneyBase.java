/*
 * Groups product lists, a VipData object and status fields; the lists and vipData start non-null,
 * so callers can add to them without a null check.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class MoneyBase {
    public  List<ProductsCard> productsCards=new ArrayList<>();
    public  List<Products> productses=new ArrayList<>();
    public  List<XueShi> xueShis=new ArrayList<>();
    public  VipData vipData=new VipData();

    public  String Message;
    public  int ResultType;
    public  int isVip=0;
    public  String AppendData;
}
