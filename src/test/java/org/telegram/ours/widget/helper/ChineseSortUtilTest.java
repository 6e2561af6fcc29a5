/*
 * Checks how MyUserModel and MyGroupModel derive an index letter and an upper-case pinyin from
 * their names, and how ChineseSortUtil orders lists of them: by letter, then by pinyin, with '#'
 * entries last. setUp refills the shared static MessagePollingActivity.charList with A to Z before
 * each test, so every test starts from the same list whatever an earlier one left in it.
 */
package org.telegram.ours.widget.helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.telegram.ours.bean.MyGroupModel;
import org.telegram.ours.bean.MyUserModel;
import org.telegram.ours.ui.act.MessagePollingActivity;

@RunWith(RobolectricTestRunner.class)
public class ChineseSortUtilTest {

    @Before
    public void setUp() {
        // As the polling screen fills it.
        MessagePollingActivity.charList.clear();
        for (char c = 'A'; c <= 'Z'; c++) {
            MessagePollingActivity.charList.add(String.valueOf(c));
        }
    }

    @Test
    public void indexLettersComeFromThePinyinOfTheName() {
        // The pinyin of both names is joined with no separator: 张 and 伟 give ZHANGWEI, whose first
        // letter is Z.
        assertEquals("Z", new MyUserModel(1, "zhang", "张", "伟").firstLetter);
        assertEquals("ZHANGWEI", new MyUserModel(1, "zhang", "张", "伟").namePinyin);
        assertEquals("B", new MyUserModel(2, null, "bob", null).firstLetter);
        // A name that starts with a digit, an empty name and a null group title all get '#'.
        assertEquals("#", new MyUserModel(3, null, "9lives", null).firstLetter);
        assertEquals("#", new MyUserModel(4, null, "", "").firstLetter);
        // A Chinese group title takes its letter from the pinyin: 家人 gives J.
        assertEquals("J", new MyGroupModel(5, null, "家人").firstLetter);
        assertEquals("#", new MyGroupModel(6, null, null).firstLetter);
    }

    @Test
    public void sortsByLetterThenPinyinWithOthersLast() {
        List<MyUserModel> users = new ArrayList<>(Arrays.asList(
                new MyUserModel(1, null, "9lives", null), new MyUserModel(2, null, "Zoe", null),
                new MyUserModel(3, null, "李", "雷"), new MyUserModel(4, null, "Lara", null), new MyUserModel(5, null, "Ann", null)));
        ChineseSortUtil.sortList(users);
        List<Long> order = new ArrayList<>();
        for (MyUserModel user : users) {
            order.add(user.tgUid);
        }
        // Ann (A) comes first. Lara and 李雷 share L, and Lara comes before LILEI by pinyin. Zoe (Z)
        // is next, and 9lives under '#' is last.
        assertEquals(Arrays.asList(5L, 4L, 3L, 2L, 1L), order);

        List<MyGroupModel> groups = new ArrayList<>(Arrays.asList(new MyGroupModel(1, null, "Zoo"), new MyGroupModel(2, null, "#tag"), new MyGroupModel(3, null, "北京")));
        // Groups sort the same way: 北京 (B) before Zoo, with '#tag' last because it falls under
        // '#'.
        ChineseSortUtil.sortList2(groups);
        assertEquals("北京", groups.get(0).title);
        assertEquals("Zoo", groups.get(1).title);
        assertEquals("#tag", groups.get(2).title);
    }
}
