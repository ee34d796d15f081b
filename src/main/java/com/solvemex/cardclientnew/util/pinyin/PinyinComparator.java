package com.solvemex.cardclientnew.util.pinyin;

import java.util.Comparator;

/**
 * @ClassName: PinyinComparator
 * @Description: 名称比较器
 */
public class PinyinComparator implements Comparator<PinyinMode> {
    @Override
    public int compare(PinyinMode cta1, PinyinMode cta2) {
        // "#" sorts after every other first letter. Other letters use String order.
        if (cta1.getFirstLetter().equals("#")) {
            return cta2.getFirstLetter().equals("#") ? 0 : 1;
        } else if (cta2.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return cta1.getFirstLetter().compareTo(cta2.getFirstLetter());
        }
    }
}
