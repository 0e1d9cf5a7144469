package com.selvevel.models;

import java.util.Date;

/**
 * The user's goal, in kilograms. direction is 1 to gain up to the target, -1 to lose down to it.
 */
public class GoalWeight {

    public float targetWeight;

    public float startWeight;

    public int direction;

    public Date dateCreated;

    public Date dateAchieved;
}
