/*
 * Orders PinyinMode items by getFirstLetter. "#" goes after every other letter, and the rest
 * follow String.compareTo order, so "B", "#", "A" sorts to A, B, #. A null first letter throws
 * NullPointerException.
 */
package com.solvemex.cardclientnew.util.pinyin;

import java.util.Comparator;

/**
 * @ClassName: PinyinComparator
 * @Description: 名称比较器
 */
public class PinyinComparator implements Comparator<PinyinMode> {
    @Override
    public int compare(PinyinMode o1, PinyinMode o2) {
        if (o1.getFirstLetter().equals("#")) {
            return o2.getFirstLetter().equals("#") ? 0 : 1;
        } else if (o2.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }
}
