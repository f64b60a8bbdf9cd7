package com.evdanix.qbank_transfer.bean.list;

import java.util.List;

/**
 * A page of exam papers (type 16: past papers with hit rates).
 */
public class PapersEntity {
    private List<Papers> papers;

    public List<Papers> getPapers() {
        return papers;
    }

    public static class Papers {
        private long id;
        private String name;
        /** State of the user's last attempt; -1 when never done. */
        private int lastDoStatus = -1;
        private long lastDoUserPaperId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public long getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }
    }
}
