package com.view.interfaces;

public interface ICollects {
    /** 1: the product is collected now, 2: it is not. */
    void Collect(int state);
}
