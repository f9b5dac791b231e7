/*
 * One row of a book's collapsible catalog tree, with its name, indent, expand arrow, lock or score
 * badges and tree connector lines. setNode turns a TreeNode's position among its siblings and
 * ancestors into level, bLevel, vlMode and lineType, then invalidates so onDraw draws the vertical
 * lines for the row and its ancestors plus a bottom separator. Tapping a row with children hands
 * the node to ChapterAdapter; tapping a leaf asks StudyActivity to open that chapter. The context
 * must be StudyActivity, and parent-row taps need the adapter constructor.
 */
package com.up366.mobile.book.studyviews.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookTaskFinishedInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.book.model.TreeNode;
import com.up366.mobile.book.studyviews.ChapterAdapter;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.BookChapterItemLayoutBinding;

import java.util.List;

public class ChapterItemView extends FrameLayout {
    public ChapterItemView(Context context) {
        this(context, null, 0);
    }

    public ChapterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int level = 1;
    private int bLevel;
    /**
     * Bit mask from setNode; bit i set means a vertical line is drawn at indent column i.
     */
    private int vlMode;
    private Paint paint;
    /**
     * The default 2 applies only until setNode replaces it.
     */
    private int lineType = 2;
    private boolean hasSub;
    private Context context;
    private TreeNode<CatalogPage> node;
    private TreeBookChapter bookChapterInfo;
    private ChapterAdapter adapter;

    public ChapterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Read once here; initLockState takes task results from its task map.
        bookChapterInfo = ((StudyActivity) context).bookChapterInfo;
        setWillNotDraw(false);
        paint = new Paint();
        // ARGB value: a semi-transparent grey for all lines.
        paint.setColor(0x66666666);
        // In the layout editor there is no binding or click handler, and the dp fields keep their
        // default pixel values.
        if (isInEditMode()) {
            inflate(context, R.layout.book_chapter_item_layout, this);
        } else {
            b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.book_chapter_item_layout, this, true);
            // Field initializers run right after super(), so these conversions replace the
            // defaults of 48 and 81.
            dp16 = DpUtilsUp.dp2px(16);
            dp27 = DpUtilsUp.dp2px(27);
            baseDp = DpUtilsUp.dp2px(16);
            marginLeft = DpUtilsUp.dp2px(27);
            ViewUtil.bindOnClickListener(this, v -> {
                // Parent rows are toggled through the adapter; leaves open by chapter id, page
                // number and name.
                if (node.hasSub) {
                    adapter.onItemClick(node);
                } else {
                    OpenConfigInfo cfg = new OpenConfigInfo();
                    cfg.chapterId = node.obj.obj.getId();
                    cfg.pageNo = node.obj.getPageNo();
                    cfg.title = node.obj.obj.getName();
                    ((StudyActivity) context).openPage(cfg);
                }
            });
        }
    }

    public ChapterItemView(Context context, ChapterAdapter chapterAdapter) {
        this(context);
        this.adapter = chapterAdapter;
    }

    private float dp16 = 48;
    private float dp27 = 81;
    private float baseDp = 48;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // 考虑缩进的当前层级竖线位置
        int x = (int) (baseDp + dp27 * level);
        // lineType 1 draws the top half, 2 the full height and 3 the bottom half; 0 draws nothing.
        if (hasSub) {
            switch (lineType) {
                case 1:
                    canvas.drawLine(x, 0, x, height / 2, paint);
                    break;
                case 2:
                    canvas.drawLine(x, 0, x, height, paint);
                    break;
                case 3:
                    canvas.drawLine(x, height / 2, x, height, paint);
                    break;
                default:
                    break;
            }
        }
        // 竖线
        int temVl = vlMode;
        // Walks columns level-1 down to 1, so bit 0 is never drawn. Example: level 3 with vlMode
        // 0b110 draws lines at columns 2 and 1.
        for (int i = level - 1; i > 0; i--) {
            if (((temVl >> i) & 1) == 1) {
                canvas.drawLine(baseDp + dp27 * i, 0, baseDp + dp27 * i, height, paint);
            }
        }
        //横线
        canvas.drawLine(baseDp + dp27 * bLevel + dp16, height - 1, width, height - 1, paint);
    }

    private BookChapterItemLayoutBinding b;
    //0 = 没有线 1=半线0-H/2 2=整线 3=半线H/2-H
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    //后一个item的最底层级
    public void setbLevel(int bLevel) {
        this.bLevel = bLevel;
    }

    public void setVlMode(int vlMode) {
        this.vlMode = vlMode;
    }

    private int marginLeft;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    public void setNode(TreeNode<CatalogPage> node) {
        this.node = node;
        b.chapterName.setText(node.obj.obj.getName());
        ViewGroup.LayoutParams layoutParams = b.space.getLayoutParams();
        // Example: deep 2 gives an indent of 2 × 27dp = 54dp.
        layoutParams.width = marginLeft * node.deep;
        b.space.setLayoutParams(layoutParams);
        if(node.hasSub) {
            b.headFlag.setVisibility(View.VISIBLE);
            if(node.isExpand) {
                b.headFlag.setRotation(180);
            } else {
                b.headFlag.setRotation(0);
            }
        }else{
            b.headFlag.setVisibility(View.INVISIBLE);
        }
        initLockState();
        setHasSub(node.hasSub);
        int lineType = 0;
        int pl = 0;
        // Depth 0 has no line. The last sibling takes the top half if the previous sibling has
        // children. The first takes the bottom half if the next one has children. A middle row
        // takes the full line if both neighbors have children, the top half if only the previous
        // one does, and the bottom half if only the next one does.
        if(node.deep == 0) {
            lineType = 0;

        } else if(node.isEnd) {
            TreeNode<CatalogPage> ls = node.lastSameLevelNode();
            if(ls != null && ls.hasSub) {
                lineType = 1;
            }
        } else if(node.isHead) {
            TreeNode<CatalogPage> ns = node.nextSameLevelNode();
            if(ns != null && ns.hasSub) {
                lineType = 3;
            }
        }else {
            TreeNode<CatalogPage> lsn = node.lastSameLevelNode();
            TreeNode<CatalogPage> nsn = node.nextSameLevelNode();
            if(lsn != null && lsn.hasSub) {
                if(nsn != null && nsn.hasSub) {
                    lineType = 2;
                } else {
                    lineType = 1;
                }
            } else if(nsn != null && nsn.hasSub) {
                lineType = 3;
            }
        }
        // Walks up the ancestors, shifting left and then setting bit 0 when that ancestor's next
        // sibling has children, so the nearest ancestor ends in the highest bit. Example: with two
        // ancestors, where only the parent's next sibling has children, pl becomes 0b10.
        TreeNode<CatalogPage> temNode = node;
        while (true) {
            temNode = temNode.parent;
            if(temNode == null) {
                break;
            }
            TreeNode<CatalogPage> pn = temNode.nextSameLevelNode();
            pl <<= 1;
            if(pn != null && pn.hasSub) {
                pl |= 1;
            }
        }
        // With no next visible row the separator starts at column 0. An expanded parent uses its
        // own depth; otherwise the next visible row's depth is used.
        int bDeep = 0;
        if(node.nextVisibleNode() != null) {
            if(node.hasSub && node.isExpand) {
                bDeep = node.deep;
            } else {
                bDeep = node.nextVisibleNode().deep;
            }
        }
        setVlMode(pl);
        setLevel(node.deep);
        setbLevel(bDeep);
        setLineType(lineType);
        invalidate();

    }

    private void initLockState() {
        // Hidden first, because the rows reuse this view.
        ViewUtil.gone(b.cursor, b.lock, b.score);
        ChapterInfo c = node.obj.obj;
        // Any non-free item shows only the lock, whatever its other lock flags say.
        if (!c.isFree()) {
            ViewUtil.visible(b.lock);
            return;
        }
        if (!c.isLock()
                && !node.obj.isInLockChapter()) {
            // Only leaves show a cursor and score; unlocked parents show no badge.
            if (!node.hasSub) {
                ViewUtil.visible(b.cursor, b.score);
                BookTaskFinishedInfo task = bookChapterInfo.getTaskMap().get(node.obj.obj.getId());
                if (node.obj instanceof CatalogChapter) {
                    // The task is looked up by the item's id, then falls back to the chapter's
                    // bound task.
                    if (task == null) {// 章节本身，没有关联，取绑定任务
                        task = ((CatalogChapter) node.obj).taskInfo;
                    }

                    List<CatalogChapter> tasks = ((CatalogChapter) node.obj).tasks;
                    // When linked tasks exist, the first one's map entry replaces the earlier
                    // result, even if that entry is null.
                    if (tasks.size() > 0) {
                        // 有关联任务时取第一个任务的状态
                        task = bookChapterInfo.getTaskMap().get(tasks.get(0).obj.getId());
                    }
                }
                if (task != null && (task.getPercent() != 0 || task.getScore() != 0)) {
                    // 将.0的小数点去掉
                    b.score.setText(StringUtils.format("%.1f ", task.getScore()).replace(".0", ""));
                } else {
                    b.score.setText("");
                }
            }
            return;
        }
        // Free items that are locked, or that sit in a locked chapter, show the lock.
        ViewUtil.visible(b.lock);
    }
}
