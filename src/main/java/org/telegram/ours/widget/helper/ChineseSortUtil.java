/*
 * Both public methods sort a list in place with the same comparison, applied to the firstLetter
 * and namePinyin of users or of groups.
 */
package org.telegram.ours.widget.helper;

import java.util.Collections;
import java.util.List;

import org.telegram.ours.bean.MyGroupModel;
import org.telegram.ours.bean.MyUserModel;

/**
 * Sorts friends and groups by index letter, then by the pinyin of the name; "#" comes last.
 */
public class ChineseSortUtil {

    private static int compare(String letter1, String pinyin1, String letter2, String pinyin2) {
        boolean other1 = "#".equals(letter1);
        boolean other2 = "#".equals(letter2);
        // Example: "#" against "A" returns 1, so "#" goes after. Only when neither or both are "#"
        // are the letters and then the pinyin compared, and those must not be null there.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // Letters compare case-sensitively and pinyin ignoring case; full ties keep their list
        // order, as Collections.sort is stable.
        int byLetter = letter1.compareTo(letter2);
        return byLetter != 0 ? byLetter : pinyin1.compareToIgnoreCase(pinyin2);
    }

    public static void sortList(List<MyUserModel> list) {
        Collections.sort(list, (a, b) -> compare(a.firstLetter, a.namePinyin, b.firstLetter, b.namePinyin));
    }

    public static void sortList2(List<MyGroupModel> list) {
        Collections.sort(list, (a, b) -> compare(a.firstLetter, a.namePinyin, b.firstLetter, b.namePinyin));
    }
}
