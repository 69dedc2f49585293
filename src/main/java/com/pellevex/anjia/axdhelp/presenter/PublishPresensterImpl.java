/*
 * Publishes a new help post. Classify id, community number, content, content type, positioning
 * info and voice file are copied from the view into a request through chained setters. The request
 * goes to the model together with the view's assist image.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.model.PublishModel;
import com.pellevex.anjia.axdhelp.model.PublishModelImpl;
import com.pellevex.anjia.axdhelp.view.PublishView;
import com.pellevex.anjia.axdhelp.vo.PublishVo;

public class PublishPresensterImpl implements PublishPresenter, PublishModel.OnPublishListener {
    private final PublishView view;
    private final PublishModel model;

    public PublishPresensterImpl(PublishView view) {
        this.view = view;
        this.model = new PublishModelImpl();
    }

    @Override
    public void publishPost() {
        PublishVo vo = new PublishVo();
        vo.setClassifyId(this.view.getClassifyId())
                .setCommunityNumber(this.view.getCommunityNumber())
                .setContent(this.view.getContent())
                .setContentType(this.view.getContentType())
                .setPositioningInfo(this.view.getPositioningInfo())
                .setVoiceFile(this.view.getVoiceFile());
        // This presenter is its own listener, so both outcomes return through the two methods
        // below and their message is relayed to the view unchanged.
        this.model.publishPost(vo, this.view.getAssistImage(), this);
    }

    @Override
    public void onPublishSuccess(String message) {
        this.view.onPublishSuccess(message);
    }

    @Override
    public void onPublishFailure(String message) {
        this.view.onPublishFailure(message);
    }
}
