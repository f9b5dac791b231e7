/*
 * Keeps the server's field names in private fields with plain accessors. The only logic is
 * getTreeChapterInfo, which builds a fresh TreeChapterInfo on each call, copies every field across
 * unchanged under the row's own setter names, adds the caller's book id and then lets BuyStateUtil
 * set the buy state. A change to a field means changing both its accessor pair and its copy in
 * getTreeChapterInfo.
 */
package com.up366.mobile.logic.flipbook.common;

import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;

/**
 * One chapter node of a book as getFlipbookOfChaptersV12 answers it (underscore names);
 * getTreeChapterInfo copies it onto the TreeChapterInfo row of the given book, with its buy state.
 */
public class UrlTreeChapterInfo {
    private String id;
    private String pid;
    private String name;
    private String wel_file;
    private int type;
    private int is_free;
    private int level;
    private int order_no;
    private int is_content;
    private float version;
    private String zip_url;

    /**
     * Builds the row in two steps: first a plain copy of the fields, then the buy state. The buy
     * state is set last because it is worked out from is_free, which must already be on the row.
     */
    public TreeChapterInfo getTreeChapterInfo(String bookId) {
        TreeChapterInfo info = new TreeChapterInfo();
        // The node holds no book id of its own, so the caller's bookId is what ties the row to its
        // book.
        info.setBookId(bookId);
        info.setId(id);
        info.setPid(pid);
        info.setName(name);
        info.setWelFile(wel_file);
        info.setType(type);
        info.setIsFree(is_free);
        info.setLevel(level);
        info.setOrderNo(order_no);
        info.setIsContent(is_content);
        info.setVersion(version);
        info.setZipUrl(zip_url);
        // Its buy state comes from is_free, signed for the student (BuyState.verify).
        BuyStateUtil.initBuyState(info);
        // Each call returns a new row object, so changing one result never touches another.
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWel_file() {
        return wel_file;
    }

    public void setWel_file(String wel_file) {
        this.wel_file = wel_file;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    public int getIs_content() {
        return is_content;
    }

    public void setIs_content(int is_content) {
        this.is_content = is_content;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}
