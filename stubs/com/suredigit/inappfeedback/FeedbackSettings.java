/*
 * Stand-in for the in-app feedback library's settings (the library is not served): the texts and
 * the look of the feedback dialog.
 */
package com.suredigit.inappfeedback;

public class FeedbackSettings {
    String title;
    String text;
    String yourComments;
    String bugLabel;
    String ideaLabel;
    String questionLabel;
    String sendButtonText;
    String cancelButtonText;
    String toast;
    int orientation;
    int gravity;
    boolean modal;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setYourComments(String yourComments) {
        this.yourComments = yourComments;
    }

    public void setBugLabel(String bugLabel) {
        this.bugLabel = bugLabel;
    }

    public void setIdeaLabel(String ideaLabel) {
        this.ideaLabel = ideaLabel;
    }

    public void setQuestionLabel(String questionLabel) {
        this.questionLabel = questionLabel;
    }

    public void setSendButtonText(String sendButtonText) {
        this.sendButtonText = sendButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    // Replies from the developer come through the feedback service, which is not here: their
    // texts are not kept.
    public void setReplyTitle(String replyTitle) {
    }

    public void setReplyCloseButtonText(String replyCloseButtonText) {
    }

    public void setReplyRateButtonText(String replyRateButtonText) {
    }
}
