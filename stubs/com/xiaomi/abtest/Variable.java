// Stand-in for the A/B-test client's remote value (outside SDK): one value of any type under its key.
package com.xiaomi.abtest;

public class Variable {
    public Object val;
}
