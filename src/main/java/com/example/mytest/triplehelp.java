/*
 * Immutable holder of three ints, which its getters return boxed as Integer.
 */
package com.example.mytest;

class triplehelp {

    private final int da;
    private final int net;
    private final int procent;

    triplehelp(int a, int b, int c) {
        da = a;
        net = b;
        procent = c;
    }

    Integer getDa(){
        return da;
    }
    Integer getNet(){
        return net;
    }
    Integer getProcent(){
        return procent;
    }
}
