package com.ralredor.newlive.sign.entity;

/**
 * One reward of a sign-in day: its type (0 and 3 coins, 1 VIP days, 2 a named gift, 4 a quota in
 * hundredths), how many, its value and name.
 */
public class SignReward {
    public int rewardsType;
    public int count;
    public int price;
    public String name;

    public int getRewardsType() {
        return rewardsType;
    }

    public int getCount() {
        return count;
    }

    public int getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
