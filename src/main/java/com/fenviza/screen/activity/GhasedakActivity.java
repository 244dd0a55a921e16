package com.fenviza.screen.activity;

/**
 * Drawer id 4 names this screen; its binding is AboutActivity's, so it shows the same page.
 */
public class GhasedakActivity extends AboutActivity {
}
