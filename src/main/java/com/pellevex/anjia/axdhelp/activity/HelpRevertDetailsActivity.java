/*
 * Shows one comment of a help post with its replies, and lets the user open a profile, like, reply
 * to, report or privately message the author of that comment or of any reply. init fills the
 * header from a ContentListsBean passed in the intent and hands dtoList to the adapter. Taps
 * record operationType, position and commentId, which the popup, the reply dialog and the
 * presenter getters read back later, so these must be set before a popup opens or a request
 * starts. A posted reply triggers a refresh that rebuilds the header and the list, while a
 * successful like flips the liked flag and count locally.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.adapter.HelpRevertDetailsAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help_revert_details)
public class HelpRevertDetailsActivity extends BaseActivity implements View.OnClickListener, CustomItemClickListener, HelpPostCommentView, SearchCollectionPraiseView, HelpPraiseCollectionView {

    @ViewInject(R.id.rv_revert)
    private RecyclerView mRecyclerView;
    /**
     * Created in init only when the intent carries a bean, and always bound to the same dtoList
     * instance, so clearing and refilling that list followed by notifyDataSetChanged is enough to
     * redraw it.
     */
    private HelpRevertDetailsAdapter adapter;
    private LinearLayoutManager layoutManager;

    @ViewInject(R.id.ll_revert)
    private LinearLayout ll_revert;
    @ViewInject(R.id.civ_head)
    private CircularImageView civ_head;
    @ViewInject(R.id.tv_information)
    private TextView tv_information;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.iv_give_likes)
    private ImageView iv_give_likes;
    @ViewInject(R.id.tv_look_original_text)
    private TextView tv_look_original_text;

    /**
     * Reassigned each time initPopView inflates a new popup layout, so the dismiss handlers act on
     * the popup currently shown.
     */
    private LinearLayout ll_popup;
    /**
     * The window's decor view, used only as the anchor that places the popup at the bottom of the
     * screen.
     */
    private View parentView;
    @ViewInject(R.id.tv_nick_name)
    TextView tv_nick_name;
    @ViewInject(R.id.tv_give_like_number)
    TextView number_of_thumb;

    /**
     * Rebuilt by every initPopView call, so its button labels and handlers match the operationType
     * and position current at that moment.
     */
    private PopupWindow pop = null;

    /**
     * Reply count taken from the intent and shown only in the initial title.
     */
    private String number = null;
    /**
     * The comment shown in the header, which is the target whenever operationType is 0.
     */
    private ContentListsBean dto = null;
    /**
     * Never reassigned, only cleared and refilled, because the adapter holds this exact list.
     */
    private List<ContentListsBean> dtoList = new ArrayList<>();

    private int position = -1;//当前操作的索引,用于请求网络完成后更新列表
    private int operationType = -1;//当前操作的类型 0为回复专用 1为评论再回复专用 ,用于区分弹窗事件发生处
    private String contentId = null;//动态id,用于查看被回复状态
    /**
     * Written just before each praise or post request, because both presenters read it back
     * through helpPostCommentId or collectionCommentId.
     */
    private Long commentId = null;//评论id,用于点赞或评论回复
    private String comment = null;//评论,用于请求接口发布回复
    private String communityNumber = null;//小区id

    /**
     * Each presenter receives this activity as its view and pulls its request parameters back
     * through the interface getters further down.
     */
    private HelpPostCommentPresenter helpPostCommentPresenter = new HelpPostCommentPresenterImpl(this);
    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(HelpRevertDetailsActivity.class, savedInstanceState);
        // Registers the activity in the application's list, and onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

        // All three extras may be absent, and string concatenation turns a missing count into the
        // text null in the title.
        number = getIntent().getStringExtra("number");
        dto = (ContentListsBean) getIntent().getSerializableExtra("ContentListsBean");
        contentId = getIntent().getStringExtra("contentId");
        setTitle(number + "条回复");

        // The decor view is taken here, once the window exists, so later popups have an anchor.
        parentView = getWindow().getDecorView();

        tv_look_original_text.setOnClickListener(this);
        ll_revert.setOnClickListener(this);
        civ_head.setOnClickListener(this);
        tv_nick_name.setOnClickListener(this);
        iv_give_likes.setOnClickListener(this);

        // Without the bean nothing below runs, so the header keeps its layout defaults and no
        // adapter is attached to the list.
        if (EmptyUtils.isNotEmpty(dto)) {

            if (StringUtils.hasLength(dto.getAvatar())) {
                //使用Glide完成加载圆角图片
                Glide.with(this)
                        .load(Constant.Gateway.FirlUrl+dto.getAvatar())
                        .into(civ_head);
            }else{
                civ_head.setImageResource(R.drawable.img_head);
            }

            // Names are chosen in this order throughout the class: nickname, then the masked user
            // name, then the unknown placeholder.
            if (StringUtils.hasLength(dto.getNickName())) {
                tv_nick_name.setText(dto.getNickName());
            } else if (StringUtils.hasLength(dto.getUserName())) {
                tv_nick_name.setText(userNameFormat(dto.getUserName()));
            } else {
                tv_nick_name.setText("未知");
            }

            // This is the only place communityNumber is set, and both the post and praise requests
            // send it.
            if (StringUtils.hasLength(dto.getCommunityNumber())) {
                communityNumber = dto.getCommunityNumber();
            }

            if (StringUtils.hasLength(dto.getComment())) {
                tv_information.setText(dto.getComment());
            } else {
                tv_information.setText("未知");
            }

            if (StringUtils.hasLength(dto.getCreateDate())) {
                tv_time.setText(dto.getCreateDate());
            } else {
                tv_time.setText("未知");
            }

            if (dto.isIsPraise()) {
                iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
            } else {
                iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
            }
            // Appending an empty string turns the count into text, because setText with a bare int
            // would treat it as a resource id.
            number_of_thumb.setText(dto.getPraiseNumber() + "");

            // The reply list starts with the nested replies, if any. Its adapter is set either way,
            // because a reply posted here refreshes it.
            if (EmptyUtils.isNotEmpty(dto.getCommentsListsInside())) {
                // Cleared first so a second init call would not append duplicate replies.
                dtoList.clear();
                dtoList.addAll(dto.getCommentsListsInside());
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            adapter = new HelpRevertDetailsAdapter(this, this, dtoList);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Keeps the first three characters and everything from index 7 on, with four asterisks in
     * place of indices 3 to 6, so abcdefghij becomes abc****hij. Both substring calls need a name
     * of at least 7 characters, or they throw.
     */
    private String userNameFormat(String userName) {
        StringBuffer sb = new StringBuffer();
        sb.append(userName.substring(0, 3));
        sb.append("****");
        sb.append(userName.substring(7));
        return sb.toString();
    }

    /**
     * Only the avatar and nickname cases build an intent, which is started after the switch, while
     * every other case acts directly.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_look_original_text:
                finish();
                break;
            case R.id.civ_head://主页
            case R.id.tv_nick_name:
                intent = new Intent(HelpRevertDetailsActivity.this, HelpMainPageActivity.class);
                int role;
                // Role 0 means the profile belongs to the logged-in user, by comparison with the
                // inherited userName. Any other user gets role 1.
                if (dto.getUserName().equals(userName)) {
                    role = 0;
                } else {
                    role = 1;
                }
                intent.putExtra("ROLE", role);
                intent.putExtra("ContentListsBean", dto);
                break;
            case R.id.ll_revert://回复
                // Type 0 makes the popup, the reply dialog and the like callback all target the
                // header comment rather than a list entry.
                operationType = 0;
                initPopView();
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_give_likes://点赞
                //执行点赞请求
                operationType = 0;
                // Set before the request because the praise presenter reads it through
                // collectionCommentId.
                commentId = dto.getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Reads operationType, and position when the type is 1, so callers must set both before
     * calling it. Every call creates a new PopupWindow and new listeners.
     */
    private void initPopView() {
        pop = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_help_revert_layout, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with outside-touchable, a touch outside
        // the popup dismisses it.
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

        String name;
        // The first button is labelled with the name of whichever author the popup targets: the
        // header comment for type 0, or the tapped reply for type 1.
        if (operationType == 0) {
            if (StringUtils.hasLength(dto.getNickName())) {
                name = dto.getNickName();
            } else if (StringUtils.hasLength(dto.getUserName())) {
                name = userNameFormat(dto.getUserName());
            } else {
                name = "未知";
            }
        } else {
            if (StringUtils.hasLength(dtoList.get(position).getNickName())) {
                name = dtoList.get(position).getNickName();
            } else if (StringUtils.hasLength(dtoList.get(position).getUserName())) {
                name = userNameFormat(dtoList.get(position).getUserName());
            } else {
                name = "未知";
            }
        }

        btn_user.setText(name);

        // Tapping the popup's outer area closes it, as the user-name button and cancel button do.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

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
                Intent intent = new Intent(HelpRevertDetailsActivity.this, ReportActivity.class);
                intent.putExtra("flag", false);
                // Long.valueOf throws here if contentId is null or not a number, whereas the
                // request getters below return null for an empty id.
                intent.putExtra("contentId", Long.valueOf(contentId));
                if (operationType == 0) {
                    intent.putExtra("ContentListsBean", dto);
                } else {
                    // The cast selects the Serializable overload of putExtra for the list element.
                    intent.putExtra("ContentListsBean", (Serializable) dtoList.get(position));
                }
                startActivity(intent);
            }
        });

        //直接联系
        btn_direct_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // For your own comment this opens the conversation list, because there is nobody
                // to chat with. For another author it first updates RongIM's cached user info with
                // id, display name and avatar URI, then opens a private chat under the same name.
                if (operationType == 0) {
                    if (dto.getUserName().equals(userName)) {
                        startActivity(new Intent(HelpRevertDetailsActivity.this,ConversationListActivity.class));
                    } else {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(dto.getUserName(), dto.getNickName() != null ? dto.getNickName(): StringUtils.userNameFormat(dto.getUserName()), Uri.parse(Constant.Gateway.FirlUrl+dto.getAvatar())));
                        RongIM.getInstance().startPrivateChat(HelpRevertDetailsActivity.this,dto.getUserName(), dto.getNickName() != null ? dto.getNickName():StringUtils.userNameFormat(dto.getUserName()));
                    }
                } else {
                    if (dtoList.get(position).getUserName().equals(userName)) {
                        startActivity(new Intent(HelpRevertDetailsActivity.this,ConversationListActivity.class));
                    } else {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(dtoList.get(position).getUserName(), dtoList.get(position).getNickName() != null ? dtoList.get(position).getNickName(): StringUtils.userNameFormat(dtoList.get(position).getUserName()), Uri.parse(Constant.Gateway.FirlUrl+dtoList.get(position).getAvatar())));
                        RongIM.getInstance().startPrivateChat(HelpRevertDetailsActivity.this,dtoList.get(position).getUserName(), dtoList.get(position).getNickName() != null ? dtoList.get(position).getNickName():StringUtils.userNameFormat(dtoList.get(position).getUserName()));
                    }
                }
            }
        });

        //回复
        btn_commentaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // The reply dialog opens after the popup closes and still uses the operationType
                // and position the popup was built with.
                showRevertDialog();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Shows a full-width input dialog whose hint and send target depend on operationType. Tapping
     * the mask area outside the input dismisses it.
     */
    private void showRevertDialog() {
        final BaseDialog baseDialog = new BaseDialog.Builder(this)
                .setContentView(R.layout.dialog_revert_commentaries_layout)
                .setCancelable(true)
                .fullWidth()
                .show();

        TextView tv_send = (TextView) baseDialog.getView(R.id.tv_send);
        final EditText et_message = (EditText) baseDialog.getView(R.id.et_message);
        View view_mask = baseDialog.getView(R.id.view_mask);

        view_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });

        // The hint is a plain comment prompt for the header comment, or names the reply author for
        // type 1.
        if (operationType == 0) {
            et_message.setHint("输入评论内容...");
        } else {
            String name;
            if (StringUtils.hasLength(dtoList.get(position).getNickName())) {
                name = dtoList.get(position).getNickName();
            } else if (StringUtils.hasLength(dtoList.get(position).getUserName())) {
                name = userNameFormat(dtoList.get(position).getUserName());
            } else {
                name = "未知";
            }
            et_message.setHint("回复@" + name);
        }

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行发布请求
                if (operationType == 0) {
                    // The target id is resolved at send time from operationType and, for type 1,
                    // from the stored position.
                    commentId = dto.getId();
                } else {
                    commentId = dtoList.get(position).getId();
                }
                // Input is trimmed, so whitespace-only text is rejected with a toast and the
                // dialog stays open.
                if (StringUtils.hasLength(et_message.getText().toString().trim())) {
                    comment = et_message.getText().toString().trim();
                    // The presenter reads the text back through helpPostComment(), which is why
                    // comment is assigned first.
                    helpPostCommentPresenter.helpPostComment();
                    baseDialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入回复内容");
                }
            }
        });
    }

    //条目若发生点击事件，则回调到此处
    @Override
    public void onItemClick(View view, int position) {
        // Stored before the switch because the popup, the reply dialog and the praise callback
        // read the index later, after this call returns.
        this.position = position;
        switch (view.getId()) {
            case R.id.civ_head://对回复评论像点击头像事件 (用户主页)
            case R.id.tv_nick_name:
                Intent intent = new Intent(HelpRevertDetailsActivity.this, HelpMainPageActivity.class);
                int role;
                if (dtoList.get(position).getUserName().equals(userName)) {
                    role = 0;
                } else {
                    role = 1;
                }
                intent.putExtra("ROLE", role);
                intent.putExtra("ContentListsBean", dtoList.get(position));
                startActivity(intent);
                break;
            case R.id.tv_information://对回复评论再回复事件 (回复)
                // The popup is built only for an index inside the list, since initPopView reads
                // dtoList at that index.
                if (position > -1 && position < dtoList.size()) {
                    operationType = 1;
                    initPopView();
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_give_likes://对回复评论点赞事件 (评论点赞)
                //执行点赞请求
                operationType = 1;
                // The id of the tapped reply is stored for collectionCommentId. The callback later
                // flips that same entry's like state through the stored position.
                commentId = dtoList.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            default:
                break;
        }

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Messages from the presenters are dropped here. Failures reach the user through the separate
     * failure callbacks instead.
     */
    @Override
    public void showMsg(String msg) {

    }

    //发表评论接口用方法
    @Override
    public Long helpPostContentId() {
        // An empty or missing contentId is sent as null. A non-numeric one makes Long.valueOf
        // throw.
        return StringUtils.hasLength(contentId) ? Long.valueOf(contentId) : null;
    }

    @Override
    public Long helpPostCommentId() {
        return commentId;
    }

    @Override
    public String helpPostComment() {
        return comment;
    }

    @Override
    public String helpPostCommentType() {
        // Fixed comment type sent with every post from this screen.
        return "Public";
    }

    @Override
    public String helpPostCommunityNumber() {
        return communityNumber;
    }

    //评论成功回调
    @Override
    public void helpPostCommentSuccess(String success) {
        // The progress dialog goes up here and stays until hideProgress is called back, while the
        // refresh reloads the thread so the new reply appears.
        showProgress();
        searchCollectionPraisePresent.searchCollectionPraiseRefresh();
    }

    @Override
    public void helpPostCommentFailure(String failure) {
        ToastUtils.showToast(failure);
    }


    @Override
    public String getQueryUserName() {
        // The refresh query from this screen fills in only community, content id, sort order and
        // comment id, and returns null for the other filters.
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getClassifyId() {
        return null;
    }

    @Override
    public Long getContentId() {
        return StringUtils.hasLength(contentId) ? Long.valueOf(contentId) : null;
    }

    //起止时间，可以为null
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
        //排序方式
        return "Release";
    }

    //评论id
    @Override
    public Long commentId() {
        // The refresh request is given the id of the header comment from the intent.
        return dto.getId();
    }

    //刷新留言成功
    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto, List<ContentListsBean> dtoList) {
        // Takes the first item of the result and its first nested comment as the new header. That
        // comment's own nested list becomes the reply list. For example, if the result holds one
        // post whose first comment has three replies, the header shows that comment and the title
        // shows a count of 3.
        if (EmptyUtils.isNotEmpty(dtoList)) {
            ContentListsBean nowDetails = dtoList.get(0);
            if (EmptyUtils.isNotEmpty(nowDetails)) {
                // The parameters dto and dtoList shadow the fields of the same names, which is why
                // the list update below uses this.dtoList.
                ContentListsBean nowCommentariesDetails = nowDetails.getCommentsListsInside().get(0);
                if (EmptyUtils.isNotEmpty(nowCommentariesDetails)) {
                    if (StringUtils.hasLength(nowCommentariesDetails.getAvatar())) {
                        //使用Glide完成加载圆角图片
                        Glide.with(this)
                                .load(Constant.Gateway.FirlUrl+nowCommentariesDetails.getAvatar())
                                .into(civ_head);
                    }else{
                        civ_head.setImageResource(R.drawable.img_head);
                    }

                    if (StringUtils.hasLength(nowCommentariesDetails.getNickName())) {
                        tv_nick_name.setText(nowCommentariesDetails.getNickName());
                    } else if (StringUtils.hasLength(nowCommentariesDetails.getUserName())) {
                        tv_nick_name.setText(userNameFormat(nowCommentariesDetails.getUserName()));
                    } else {
                        tv_nick_name.setText("未知");
                    }

                    if (StringUtils.hasLength(nowCommentariesDetails.getComment())) {
                        tv_information.setText(nowCommentariesDetails.getComment());
                    } else {
                        tv_information.setText("未知");
                    }

                    if (StringUtils.hasLength(nowCommentariesDetails.getCreateDate())) {
                        tv_time.setText(nowCommentariesDetails.getCreateDate());
                    } else {
                        tv_time.setText("未知");
                    }

                    if (nowCommentariesDetails.isIsPraise()) {
                        iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
                    } else {
                        iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
                    }
                    number_of_thumb.setText(nowCommentariesDetails.getPraiseNumber() + "");

                    // The title count now comes from the refreshed reply list, not from the number
                    // extra.
                    setTitle(nowCommentariesDetails.getCommentsListsInside().size() + "条回复" );

                    // The list is refilled in place so the adapter, which holds this list, sees
                    // the new replies after notifyDataSetChanged.
                    this.dtoList.clear();
                    this.dtoList.addAll(nowCommentariesDetails.getCommentsListsInside());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void searchCollectionPraiseFailure(String failure) {
        ToastUtils.showToast(failure);
    }

    //点赞接口用方法
    @Override
    public Long collectionContentId() {
        return StringUtils.hasLength(contentId) ? Long.valueOf(contentId) : null;
    }

    @Override
    public Long collectionCommentId() {
        return commentId;
    }

    @Override
    public String collectionType() {
        // Fixed collection type, so this request acts as a like toggle.
        return "Praise";
    }

    @Override
    public String collectionCommunityNumber() {
        return communityNumber;
    }

    //点赞成功回调
    @Override
    public void helpPraiseCollectionSuccess(String success) {
        // The server call succeeded, so the local state is simply inverted. For example, a liked
        // header comment with 5 likes becomes unliked with 4, and its icon and count text are
        // updated to match.
        if (operationType == 0) {
            if (dto.isIsPraise()) {
                int number = dto.getPraiseNumber() - 1;
                dto.setPraiseNumber(number);
                showHintDialog("取消点赞成功");
                dto.setIsPraise(false);
                iv_give_likes.setImageResource(R.drawable.img_give_likes_unselect);
                number_of_thumb.setText(number + "");
            } else {
                int number = dto.getPraiseNumber() + 1;
                dto.setPraiseNumber(number);
                showHintDialog("点赞成功");
                dto.setIsPraise(true);
                iv_give_likes.setImageResource(R.drawable.img_give_likes_select);
                number_of_thumb.setText(number + "");
            }
        } else {
            // 列表条目的点赞状态由适配器刷新，不影响顶部评论的点赞图标
            if (dtoList.get(position).isIsPraise()) {
                // List entries only get their bean updated here. The redraw comes from
                // notifyDataSetChanged below, since the adapter draws each row from these beans.
                int number = dtoList.get(position).getPraiseNumber() - 1;
                dtoList.get(position).setPraiseNumber(number);
                showHintDialog("取消点赞成功");
                dtoList.get(position).setIsPraise(false);
            } else {
                int number = dtoList.get(position).getPraiseNumber() + 1;
                dtoList.get(position).setPraiseNumber(number);
                showHintDialog("点赞成功");
                dtoList.get(position).setIsPraise(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void helpPraiseCollectionFailure(String failure) {
        ToastUtils.showToast(failure);
    }

    private void showHintDialog(String theContentOfTheIntrachain) {
        // The message is shown through the shared dialog helper, with the third argument passed as
        // -1.
        DialogUtils.showToastDialog(HelpRevertDetailsActivity.this, theContentOfTheIntrachain, -1);
    }

}
