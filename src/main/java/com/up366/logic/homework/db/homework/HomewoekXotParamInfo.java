package com.up366.logic.homework.db.homework;

/**
 * The online-test settings a homework is published with (its xot_param).
 */
public class HomewoekXotParamInfo {
}
