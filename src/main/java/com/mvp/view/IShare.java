/*
 * Declares one action with no arguments and no result.
 */
package com.mvp.view;

public interface IShare {
    void shareIndustryCircle();
}
