/*
 * Wraps a list of group entries, each a gid and a title, and stores the list exactly as given.
 */
package org.telegram.ours.bean;

import java.util.List;

public class TestGroupListModel {

    /**
     * Package-private, so code outside this package reaches it only through getList and setList.
     */
    List<TestGroupModel> list;

    public TestGroupListModel(){

    }

    public TestGroupListModel(List<TestGroupModel> list) {
        this.list = list;
    }

    public void setList(List<TestGroupModel> list) {
        this.list = list;
    }

    public List<TestGroupModel> getList() {
        return list;
    }

    /**
     * A non-static inner class, so it is created through an enclosing instance, for example
     * outer.new TestGroupModel(1L, title).
     */
    public class TestGroupModel{

        long gid;
        String title;

        public TestGroupModel(){

        }

        public TestGroupModel(long gid, String title) {
            this.gid = gid;
            this.title = title;
        }

        public void setGid(long gid) {
            this.gid = gid;
        }

        public long getGid() {
            return gid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
