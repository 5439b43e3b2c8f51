/*
 * Plain mutable holder pairing a chart title with a StepTotal.
 */
package com.mi.globalminusscreen.service.health.steps;

public class DetailData {
    public String chartTitle;
    public StepTotal stepTotal;
}
