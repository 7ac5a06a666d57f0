/*
 * Adds nothing to DoodleGame. Its class name is used as the alarm intents' action.
 */
package com.lantavel.myanmar.eunus;

public class MainActivity extends DoodleGame {
}
