/*
 * Shows one help post with its comments, fetching it through searchCollectionPraisePresent on
 * every resume and again after a comment is posted. Likes, collections, replies, private messages
 * and reports first set shared fields: collectionType, collectionContentId, collectionCommentId,
 * praiseType and position. They then either call a presenter, which gets its inputs back through
 * the view-interface getters, or open another screen. praiseType picks the target: 0 means the
 * comment at position in list, 1 means the post itself. The success callbacks update counts and
 * icons locally. Handlers that read contentListsBean rely on searchCollectionPraiseSuccess having
 * run first.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.HelpDetailsAdapter;
import com.pellevex.anjia.axdhelp.adapter.HelpTopicDetailsAdapter;
import com.pellevex.anjia.axdhelp.presenter.HelpPostCommentPresenter;
import com.pellevex.anjia.axdhelp.presenter.HelpPostCommentPresenterImpl;
import com.pellevex.anjia.axdhelp.presenter.HelpPraiseCollectionPresenter;
import com.pellevex.anjia.axdhelp.presenter.HelpPraiseCollectionPresenterImpl;
import com.pellevex.anjia.axdhelp.view.HelpPostCommentView;
import com.pellevex.anjia.axdhelp.view.HelpPraiseCollectionView;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.dialog.BaseDialog;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.home.presenter.SearchCollectionPraisePresent;
import com.pellevex.anjia.home.presenter.SearchCollectionPraisePresentImpl;
import com.pellevex.anjia.home.view.SearchCollectionPraiseView;
import com.pellevex.anjia.im.activies.ConversationListActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_help_details)
public class HelpDetailsActivity extends BaseActivity implements View.OnClickListener, CustomItemClickListener, HelpPraiseCollectionView, HelpPostCommentView, SearchCollectionPraiseView {

    /**
     * Adapter for the comment RecyclerView; it shares the list instance below and is refreshed
     * with notifyDataSetChanged after that list or its elements change.
     */
    private HelpDetailsAdapter adapter;
    /**
     * Comments of the loaded post; each search success clears it and refills it from
     * getCommentsListsInside, so indices match that inner list, and position indexes into it.
     */
    private List<ContentListsBean> list;
    private LinearLayoutManager layoutManager;
    /**
     * One bottom action sheet shared by post-level and comment-level actions; which target its
     * buttons act on is decided by praiseType when a button is pressed, not when the sheet is
     * built.
     */
    private PopupWindow pop = null;

    @ViewInject(R.id.rl_commentaries_details)
    private RelativeLayout rl_commentaries_details;
    @ViewInject(R.id.iv_merchandise)
    private ImageView iv_merchandise;
    @ViewInject(R.id.tv_give_likes)
    private TextView tv_give_likes;
    @ViewInject(R.id.rl_give_likes)
    private RelativeLayout rl_give_likes;
    @ViewInject(R.id.tv_collect_unselect)
    private TextView tv_collect_unselect;
    @ViewInject(R.id.rl_collect_unselect)
    private RelativeLayout rl_collect_unselect;
    @ViewInject(R.id.civ_head)
    private CircularImageView civ_head;
    @ViewInject(R.id.tv_nick_name)
    private TextView tv_nick_name;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_share)
    TextView tv_share;
    @ViewInject(R.id.tv_community_name)
    private TextView tv_community_name;
    @ViewInject(R.id.tv_community_title)
    private TextView tv_community_title;
    @ViewInject(R.id.rl_skill)
    private RelativeLayout rl_skill;
    @ViewInject(R.id.tv_merchandise_name)
    private TextView tv_merchandise_name;
    @ViewInject(R.id.tv_merchandise_price)
    private TextView tv_merchandise_price;
    @ViewInject(R.id.iv_topic_img)
    private ImageView iv_topic_img;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(R.id.tv_topic)
    private TextView tv_topic;
    @ViewInject(R.id.rv_help_detail)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.iv_give_likes)
    private ImageView iv_give_likes;
    @ViewInject(R.id.tv_commentaries_details)
    private TextView tv_commentaries_details;
    @ViewInject(R.id.title_enter)
    TextView title_enter;
    @ViewInject(R.id.iv_collect_unselect)
    private ImageView iv_collect_unselect;
    @ViewInject(R.id.gv_help_details)
    private GridView gridView;
    @ViewInject(R.id.nsv_details)
    private NestedScrollView nsv_details;

    /**
     * Content container of the popup; its animation is cleared on every dismiss path.
     */
    private LinearLayout ll_popup;
    private HelpTopicDetailsAdapter topicAdapter;
    /**
     * Window decor view, used only as the anchor for showing the popup at the bottom of the
     * screen.
     */
    private View parentView;

    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);

    /**
     * Either "Praise" or "Collection"; helpPraiseCollectionSuccess reads it to decide which
     * counter and icon to flip.
     */
    private String collectionType = null;
    /**
     * Set once in init from the intent extra, or from Constant.communityListBean when the extra is
     * empty, and returned by every community-number getter.
     */
    private String collectionCommunityNumber = null;
    /**
     * Index of the last clicked comment row; it stays -1 until onItemClick runs and is only read
     * when praiseType is 0.
     */
    private int position = -1;
    /**
     * Stays -1 until the first action; the popup, reply dialog and praise success handler branch
     * on it, and a value other than 0 or 1 matches none of their explicit branches.
     */
    private int praiseType = -1;// 0-针对评论    1-针对帮帮本身
    private HelpPostCommentPresenter helpPostCommentPresenter = new HelpPostCommentPresenterImpl(this);
    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    /**
     * Raw id string from the launching intent; getContentId parses it for the search request.
     */
    private String contentId = null;
    /**
     * The post currently shown; null until the first search success replaces it, and replaced
     * again on each later refresh.
     */
    private ContentListsBean contentListsBean = null;
    /**
     * Id sent with like, collect and comment requests; search success sets it to the post id, and
     * post-level actions set it again before each call.
     */
    private Long collectionContentId = null;
    /**
     * Null for actions on the post itself, or the comment id when the action targets a comment
     * (praiseType 0).
     */
    private Long collectionCommentId = null;
    /**
     * Trimmed text from the reply dialog, held here so helpPostComment() can return it to the
     * presenter.
     */
    private String helpPostComment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(HelpDetailsActivity.class, savedInstanceState);
        // Registered with AxdApplication here and removed in onDestroy, so the application-level
        // activity list holds this instance only while it is alive.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The post is fetched on every resume, including the first, rather than in init; coming
        // back from the report, profile or reply screens therefore reloads counts and comments.
        showProgress();
        searchCollectionPraisePresent.searchCollectionPraiseRefresh();
    }

    @Override
    protected void init() {
        setTitle("帮帮详情");
        // Kept as a String; getContentId returns null when it is empty, and it is not otherwise
        // validated here.
        contentId = getIntent().getStringExtra("contentId");
        parentView = getWindow().getDecorView();

        title_enter.setOnClickListener(this);
        title_enter.setText("举报");
        // An explicit community number in the intent takes priority over the globally selected
        // community.
        if (StringUtils.hasLength(getIntent().getStringExtra("communityNumber"))) {
            collectionCommunityNumber = getIntent().getStringExtra("communityNumber");
        } else {
            collectionCommunityNumber = Constant.communityListBean.getCommunityNumber();
        }
        title_enter.setTextColor(Color.parseColor("#333333"));


        rl_collect_unselect.setOnClickListener(this);
        rl_commentaries_details.setOnClickListener(this);
        rl_give_likes.setOnClickListener(this);
        civ_head.setOnClickListener(this);
        tv_nick_name.setOnClickListener(this);

        list = new ArrayList<>();
        // The activity is passed twice: once as context and once as the CustomItemClickListener,
        // so row taps arrive in onItemClick with the row index.
        adapter = new HelpDetailsAdapter(this, this, list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        // Nested scrolling is turned off and the layout manager auto-measures, so the RecyclerView
        // lays out at full height and scrolls together with nsv_details instead of inside it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // The popup is built once here and reused for every later show.
        initPopView();
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_give_likes://点赞
                // Post-level like: the fields are set before the presenter call because the
                // presenter gets them back through collectionType(), collectionContentId() and
                // collectionCommentId().
                collectionType = "Praise";
                collectionContentId = contentListsBean.getId();
                collectionCommentId = null;
                praiseType = 1;
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_collect_unselect://收藏
                // Post-level collect; the success handler decides whether this was a collect or an
                // uncollect from contentListsBean.isIsCollection(), not from the request.
                collectionType = "Collection";
                collectionContentId = contentListsBean.getId();
                collectionCommentId = null;
                praiseType = 1;
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_commentaries_details://评论
                // Setting praiseType to 1 before showing the sheet makes its private-message and
                // comment buttons act on the post author and the post.
                praiseType = 1;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.civ_head:
                intent = new Intent(this, HelpMainPageActivity.class);
                int role;
                // ROLE is 0 when the post author is the logged-in user (userName from
                // BaseActivity) and 1 otherwise; the same rule is repeated for the nickname tap.
                if (contentListsBean.getUserName().equals(userName)) {//自己
                    role = 0;
                } else {
                    role = 1;
                }
                intent.putExtra("ROLE", role);
                intent.putExtra("ContentListsBean", contentListsBean);
                break;
            case R.id.tv_nick_name:
                intent = new Intent(this, HelpMainPageActivity.class);
                int roleName;
                if (contentListsBean.getUserName().equals(userName)) {//自己
                    roleName = 0;
                } else {
                    roleName = 1;
                }
                intent.putExtra("ROLE", roleName);
                intent.putExtra("ContentListsBean", contentListsBean);
                break;
            case R.id.title_enter:
                intent = new Intent(this, ReportActivity.class);
                // Passes the Long post id held in collectionContentId, together with the whole
                // post bean and a flag of true.
                intent.putExtra("contentId", collectionContentId);
                intent.putExtra("ContentListsBean", contentListsBean);
                intent.putExtra("flag", true);
                break;
            default:
                break;
        }
        // Only the profile and report cases build an intent; like, collect and comment cases end
        // with intent still null.
        if (intent != null)
            startActivity(intent);
    }

    /**
     * 初始化pop 视图
     */
    private void initPopView() {
        // A non-null background together with setOutsideTouchable and setFocusable lets taps
        // outside the popup and the back key dismiss it.
        pop = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_help_revert_layout, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_user = (Button) view.findViewById(R.id.btn_user);
        Button btn_report = (Button) view.findViewById(R.id.btn_report);
        Button btn_direct_messages = (Button) view.findViewById(R.id.btn_direct_messages);
        Button btn_commentaries = (Button) view.findViewById(R.id.btn_commentaries);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // The user and report buttons are hidden in this sheet, so only private message, comment
        // and cancel are visible.
        btn_user.setVisibility(View.GONE);
        btn_report.setVisibility(View.GONE);

        //取消
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        //用户资料
        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        //举报
        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent(HelpDetailsActivity.this, ReportActivity.class);
                startActivity(intent);
            }
        });

        //私信
        btn_direct_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();

                // With praiseType 0 the chat partner is the author of the comment at position;
                // otherwise it is the post author. Choosing yourself opens the conversation list
                // instead of a chat with yourself.
                if (praiseType == 0) {
                    if (list.get(position).getUserName().equals(userName)) {
                        startActivity(new Intent(HelpDetailsActivity.this, ConversationListActivity.class));
                    } else {
                        // The RongIM user-info cache is refreshed before the chat opens, so the
                        // chat shows a nickname (or the masked user name when there is none) and
                        // the avatar built from Constant.Gateway.FirlUrl.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(list.get(position).getUserName(), (list.get(position).getNickName() != null) ? list.get(position).getNickName() : StringUtils.userNameFormat(list.get(position).getUserName()), Uri.parse(Constant.Gateway.FirlUrl + list.get(position).getAvatar())));
                        RongIM.getInstance().startPrivateChat(HelpDetailsActivity.this,
                                list.get(position).getUserName(),
                                (list.get(position).getNickName() != null) ? list.get(position).getNickName() : StringUtils.userNameFormat(list.get(position).getUserName()));
                    }
                } else {
                    if (contentListsBean.getUserName().equals(userName)) {
                        startActivity(new Intent(HelpDetailsActivity.this, ConversationListActivity.class));
                    } else {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(contentListsBean.getUserName(), (contentListsBean.getNickName() != null) ? contentListsBean.getNickName() : StringUtils.userNameFormat(contentListsBean.getUserName()), Uri.parse(Constant.Gateway.FirlUrl + contentListsBean.getAvatar())));
                        RongIM.getInstance().startPrivateChat(HelpDetailsActivity.this,
                                contentListsBean.getUserName(),
                                (contentListsBean.getNickName() != null) ? contentListsBean.getNickName() : StringUtils.userNameFormat(contentListsBean.getUserName()));
                    }
                }
            }
        });

        //评论
        btn_commentaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // Opening the reply dialog reuses the praiseType and position that were set when
                // the sheet was shown.
                showRevertDialog();

            }
        });

    }

    /**
     * Builds a full-width, cancelable dialog for entering a reply; tapping the mask view outside
     * the input closes it without sending.
     */
    private void showRevertDialog() {
        final BaseDialog baseDialog = new BaseDialog.Builder(this)
                .setContentView(R.layout.dialog_revert_commentaries_layout)
                .setCancelable(true).fullWidth().show();

        View view_mask = baseDialog.getView(R.id.view_mask);
        final TextView tv_send = (TextView) baseDialog.getView(R.id.tv_send);
        final EditText et_message = (EditText) baseDialog.getView(R.id.et_message);

        view_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });

        // The hint shows the target: "reply @name" for a comment (nickname, else masked user name,
        // else a fixed unknown label) or a generic prompt for the post.
        if ((praiseType == 0)) {
            String name;
            if (StringUtils.hasLength(list.get(position).getNickName())) {
                name = list.get(position).getNickName();
            } else if (StringUtils.hasLength(list.get(position).getUserName())) {
                name = userNameFormat(list.get(position).getUserName());
            } else {
                name = "未知";
            }
            et_message.setHint("回复@" + name);
        } else if (praiseType == 1) {
            et_message.setHint("输入评论内容...");
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are recomputed at send time from the current praiseType: the post id
                // always, plus the comment id only for replies to a comment.
                collectionContentId = contentListsBean.getId();
                if ((praiseType == 0)) {
                    collectionCommentId = list.get(position).getId();
                } else {
                    collectionCommentId = null;
                }
                // Text that is empty after trimming shows a toast and keeps the dialog open;
                // otherwise the text is stored, the comment presenter is called and the dialog
                // closes.
                if (StringUtils.hasLength(et_message.getText().toString().trim())) {
                    helpPostComment = et_message.getText().toString().trim();
                    helpPostCommentPresenter.helpPostComment();
                    baseDialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入回复内容");
                }
            }
        });
    }

    /**
     * 显示提示对话框
     *
     * @param hintMsg
     */
    private void showHintDialog(String hintMsg) {
        // Shows a transient dialog through DialogUtils; the third argument is passed as -1 for
        // every message in this screen.
        DialogUtils.showToastDialog(this, hintMsg, -1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row index is stored before the switch so that the popup, the reply dialog and the
        // praise success handler can refer back to this comment later.
        this.position = position;
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_give_like:
                // Comment-level like: collectionContentId is the post and collectionCommentId is
                // the tapped comment, so the request targets that comment within the post.
                praiseType = 0;
                collectionType = "Praise";
                collectionContentId = contentListsBean.getId();
                collectionCommentId = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.civ_head:
            // Avatar and name taps share one branch and open the profile of the comment's author,
            // with ROLE 0 for yourself and 1 otherwise.
            case R.id.tv_name:
                intent = new Intent(this, HelpMainPageActivity.class);
                int role;
                if (list.get(position).getUserName().equals(userName)) {//自己
                    role = 0;
                } else {
                    role = 1;
                }
                intent.putExtra("ROLE", role);
                intent.putExtra("ContentListsBean", list.get(position));
                break;
            case R.id.iv_commentaries:
                // Setting praiseType to 0 before showing the sheet makes its buttons act on the
                // comment at position.
                praiseType = 0;
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_commentaries:
                intent = new Intent(this, HelpRevertDetailsActivity.class);
                // Passes the size of the comment's inner reply list as a string, together with the
                // comment bean and the post id converted to a string.
                intent.putExtra("number", "" + list.get(position).getCommentsListsInside().size());
                intent.putExtra("ContentListsBean", list.get(position));
                intent.putExtra("contentId", String.valueOf(contentListsBean.getId()));
                break;
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void showProgress() {
        // Also called directly from onResume and helpPostCommentSuccess before each search, not
        // only by the presenters.
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public Long collectionContentId() {
        return collectionContentId;
    }

    @Override
    public Long collectionCommentId() {
        return collectionCommentId;
    }

    @Override
    public String collectionType() {
        return collectionType;
    }

    @Override
    public String collectionCommunityNumber() {
        return collectionCommunityNumber;
    }

    @Override
    public void helpPraiseCollectionSuccess(String msg) {
        // Success only flips local state: the new state is the opposite of the flag shown before
        // the call. For example, a collected post with a count of 5 becomes uncollected with a
        // count of 4 and the unselected icon.
        if ("Collection".equals(collectionType)) {
            if (contentListsBean.isIsCollection()) {
                int collectionNumber = contentListsBean.getCollectionNumber() - 1;
                contentListsBean.setCollectionNumber(collectionNumber);
                tv_collect_unselect.setText(collectionNumber + "");
                contentListsBean.setIsCollection(false);
                iv_collect_unselect.setImageResource(R.drawable.img_collect_unselect);
                showHintDialog("取消收藏成功");
            } else {
                int collectionNumber = contentListsBean.getCollectionNumber() + 1;
                contentListsBean.setCollectionNumber(collectionNumber);
                tv_collect_unselect.setText(collectionNumber + "");
                contentListsBean.setIsCollection(true);
                iv_collect_unselect.setImageResource(R.drawable.img_collect_select);
                showHintDialog("收藏成功");
            }
        } else if ("Praise".equals(collectionType)) {
            int praiseNumber;
            // A comment like is applied to contentListsBean.getCommentsListsInside() at position,
            // the same index used in list because list was filled from that inner list.
            if (praiseType == 0) {//回复点赞
                if ((contentListsBean.getCommentsListsInside().get(position)).isIsPraise()) {
                    showHintDialog("取消点赞成功");
                    praiseNumber = contentListsBean.getCommentsListsInside().get(position).getPraiseNumber() - 1;
                    contentListsBean.getCommentsListsInside().get(position).setPraiseNumber(praiseNumber);
                    contentListsBean.getCommentsListsInside().get(position).setIsPraise(false);
                } else {
                    showHintDialog("点赞成功");
                    praiseNumber = contentListsBean.getCommentsListsInside().get(position).getPraiseNumber() + 1;
                    contentListsBean.getCommentsListsInside().get(position).setPraiseNumber(praiseNumber);
                    contentListsBean.getCommentsListsInside().get(position).setIsPraise(true);
                }
                // Refreshes the comment rows so the changed count and like state show up.
                adapter.notifyDataSetChanged();
            } else if (praiseType == 1) {
                // A post like updates the header counter and icon directly; the comment list is
                // not touched.
                if (contentListsBean.isIsPraise()) {
                    showHintDialog("取消点赞成功");
                    praiseNumber = contentListsBean.getPraiseNumber() - 1;
                    tv_give_likes.setText(praiseNumber + "");
                    contentListsBean.setPraiseNumber(praiseNumber);
                    contentListsBean.setIsPraise(false);
                    iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
                } else {
                    praiseNumber = contentListsBean.getPraiseNumber() + 1;
                    contentListsBean.setPraiseNumber(praiseNumber);
                    tv_give_likes.setText(praiseNumber + "");
                    contentListsBean.setIsPraise(true);
                    iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
                    showHintDialog("点赞成功");
                }
            }
        }
    }

    @Override
    public void helpPraiseCollectionFailure(String msg) {
        // Failures only show the presenter's message; none of the shared fields or the displayed
        // counts are changed.
        ToastUtils.showToast(msg);
    }

    @Override
    public Long helpPostContentId() {
        return collectionContentId;
    }

    @Override
    public Long helpPostCommentId() {
        return collectionCommentId;
    }

    @Override
    public String helpPostComment() {
        return helpPostComment;
    }

    @Override
    public String helpPostCommentType() {
        // Every comment is posted with the fixed type "Public".
        return "Public";
    }

    @Override
    public String helpPostCommunityNumber() {
        return collectionCommunityNumber;
    }

    @Override
    public void helpPostCommentSuccess(String msg) {
        // After a comment is posted the whole post is fetched again, so the new comment and the
        // updated counts come from the server rather than from local edits.
        showProgress();
        searchCollectionPraisePresent.searchCollectionPraiseRefresh();
    }

    @Override
    public void helpPostCommentFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * The search runs with only the community number, the content id and the "Release" sort; the
     * other filters return null.
     */
    @Override
    public String getQueryUserName() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getCommunityNumber() {
        return collectionCommunityNumber;
    }

    @Override
    public String getClassifyId() {
        return null;
    }

    @Override
    public Long getContentId() {
        // An empty id gives null; a non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        return StringUtils.hasLength(contentId) ? Long.valueOf(contentId) : null;
    }

    @Override
    public String getStartTime() {
        return null;
    }

    @Override
    public String getEndTime() {
        return null;
    }

    @Override
    public String getSort() {
        return "Release";
    }

    @Override
    public Long commentId() {
        return null;
    }

    /**
     * Keeps the first three characters, inserts four asterisks and appends everything from index 7
     * on, replacing characters 3 to 6. For example "abcdefghij" becomes "abc****hij". Names
     * shorter than 7 characters make substring throw StringIndexOutOfBoundsException.
     */
    private String userNameFormat(String name) {
        StringBuffer sb = new StringBuffer();
        sb.append(name.substring(0, 3));
        sb.append("****");
        sb.append(name.substring(7));
        return sb.toString();
    }

    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto, List<ContentListsBean> dtoList) {
        // Uses only the first element of the result; an empty dtoList makes get(0) throw
        // IndexOutOfBoundsException.
        final ContentListsBean listsBean = dtoList.get(0);
        nsv_details.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        // Assigned before the null check below, so later handlers see whatever the search
        // returned.
        contentListsBean = listsBean;
        title_enter.setVisibility(View.VISIBLE);
        if (EmptyUtils.isNotEmpty(listsBean)) {
            // Refreshing collectionContentId here lets the report button, which reads it directly,
            // send the loaded post's id.
            collectionContentId = listsBean.getId();
            //头像
            if (StringUtils.hasLength(listsBean.getAvatar())) {
                Glide.with(this)
                        .load(Constant.Gateway.FirlUrl + listsBean.getAvatar())
                        .into(civ_head);
            } else {
                civ_head.setImageResource(R.drawable.img_head);
            }
            //昵称
            if (StringUtils.hasLength(listsBean.getNickName())) {
                tv_nick_name.setText(listsBean.getNickName());
            } else if (StringUtils.hasLength(listsBean.getUserName())) {
                tv_nick_name.setText(userNameFormat(listsBean.getUserName()));
            } else {
                tv_nick_name.setText("未知");
            }
            //创建时间
            if (StringUtils.hasLength(listsBean.getCreateDate())) {
                tv_time.setText(listsBean.getCreateDate());
            } else {
                tv_time.setText("未知");
            }
            //分类名称
            if (StringUtils.hasLength(listsBean.getClassifyName())) {
                tv_share.setText(listsBean.getClassifyName());
                tv_share.setVisibility(View.VISIBLE);
            } else {
                tv_share.setVisibility(View.GONE);
            }
            //社区名称
            if (StringUtils.hasLength(listsBean.getCommunityName()) && StringUtils.hasLength(listsBean.getPositioningInfo())) {
                // Community name and location text are joined with no separator.
                tv_community_name.setText(listsBean.getCommunityName() + listsBean.getPositioningInfo());
            } else if (StringUtils.hasLength(listsBean.getCommunityName())) {
                tv_community_name.setText(listsBean.getCommunityName());
            } else {
                tv_community_name.setText("未知");
            }
            //称号
            if (StringUtils.hasLength(listsBean.getGradeName())) {
                tv_community_title.setText(listsBean.getGradeName());
            } else {
                tv_community_title.setText("未知");
            }
            //主题内容
            if (StringUtils.hasLength(listsBean.getContent())) {
                tv_topic.setText(listsBean.getContent());
            } else {
                tv_topic.setText("未知");
            }
            //晒图
            if (StringUtils.hasLength(listsBean.getAssistImage())) {
                // The image JSON array is parsed twice: imgList chooses between the grid (two or
                // more images) and the single image view, and images feeds the photo browser. An
                // empty array matches neither branch and leaves both views as they were.
                ArrayList<String> imgList = (ArrayList<String>) JSON.parseArray(listsBean.getAssistImage(), String.class);
                final List<String> images = JSONObject.parseArray(listsBean.getAssistImage(), String.class);
                if (EmptyUtils.isNotEmpty(imgList) && imgList.size() > 1) {
                    iv_topic_img.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    topicAdapter = new HelpTopicDetailsAdapter(this, imgList);
                    gridView.setAdapter(topicAdapter);
                } else if (EmptyUtils.isNotEmpty(imgList) && imgList.size() == 1) {
                    gridView.setVisibility(View.GONE);
                    iv_topic_img.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(Constant.Gateway.FirlUrl + imgList.get(0))
                            .into(iv_topic_img);
                }
                // Both listeners send the full image list as JSON to PhoteBrowserActivity; the
                // grid also sends the tapped index so the browser can open at that image.
                iv_topic_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HelpDetailsActivity.this, PhoteBrowserActivity.class);
                        intent.putExtra("PIC", JSONObject.toJSONString(images));
                        startActivity(intent);
                    }
                });
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(HelpDetailsActivity.this, PhoteBrowserActivity.class);
                        intent.putExtra("PIC", JSONObject.toJSONString(images));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            } else {
                iv_topic_img.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }

            // 收藏数量
            if (EmptyUtils.isNotEmpty(listsBean.getCollectionNumber())) {
                tv_collect_unselect.setText(listsBean.getCollectionNumber() + "");
            } else {
                tv_collect_unselect.setText("0");
            }
            // 是否收藏
            if (listsBean.isIsCollection()) {
                iv_collect_unselect.setImageResource(R.drawable.img_collect_select);
            } else {
                iv_collect_unselect.setImageResource(R.drawable.img_collect_unselect);
            }
            //评论数量
            if (EmptyUtils.isNotEmpty(listsBean.getCommentsNumber())) {
                tv_commentaries_details.setText(listsBean.getCommentsNumber() + "");
            } else {
                tv_commentaries_details.setText("0");
            }
            //点赞数量
            if (EmptyUtils.isNotEmpty(listsBean.getPraiseNumber())) {
                tv_give_likes.setText(listsBean.getPraiseNumber() + "");
            } else {
                tv_give_likes.setText("0");
            }
            //是否点赞
            if (listsBean.isIsPraise()) {
                iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
            } else {
                iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
            }
            //评论列表
            if (EmptyUtils.isNotEmpty(listsBean.getCommentsListsInside())) {
                if (list != null)
                    list.clear();
                list.addAll(listsBean.getCommentsListsInside());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void searchCollectionPraiseFailure(String msg) {
        // Search failures only show a toast; the previously loaded post, if any, stays on screen.
        ToastUtils.showToast(msg);
    }
}
