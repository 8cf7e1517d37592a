/*
 * Holds three ints plus three integer lists and a list of lesson names, all fixed at construction.
 */
package com.example.mytest;

import java.util.List;

class triplehelp2 {

    private final int da;
    private final int net;
    private final int procent;
    private final List<Integer> dalist;
    private final List<Integer> netlist;
    private final List<Integer> procentlist;
    private final List<String> lessons;

    /**
     * The lists are stored as passed, not copied, and the getters return those same objects, so
     * changes made through either side show up in both.
     */
    triplehelp2(int a, int b, int c, List<Integer> dal, List<Integer> nl, List<Integer> pl, List<String> le) {
        da = a;
        net = b;
        procent = c;
        dalist = dal;
        netlist = nl;
        procentlist = pl;
        lessons = le;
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

    List<String> getLessons(){
        return lessons;
    }
    List<Integer> getDalist(){
        return dalist;
    }
    List<Integer> getNetlist(){
        return netlist;
    }
    List<Integer> getProcentlist(){
        return procentlist;
    }
}
