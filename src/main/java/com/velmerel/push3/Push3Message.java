/*
 * Push payload whose source type and transfer flag are fixed at construction. Signal, title and
 * body are set afterwards through public static setters, which is what Push3MessageBuilder.build
 * does right after creating the instance. The builder takes the type and the flag in its
 * constructor and lets the other three fields be chained in any order. Any field left unset stays
 * null.
 */
package com.velmerel.push3;

import androidx.annotation.Keep;

@Keep
public class Push3Message {
    private String push3Type; // 消息的生成方式；
    private boolean isTransferMessage; //是否是消息传输模式下的信息
    private String signal; //消息的标识
    private String title; //推送消息的标题
    private String body; //推送消息的内容

    private Push3Message(String push3Type, boolean isTransfer) {
        this.push3Type = push3Type;
        this.isTransferMessage = isTransfer;
    }

    /**
     * Public route to the private constructor; the int argument is not read.
     */
    public Push3Message(String push3Type, boolean isTransfer, int unused) {
        this(push3Type, isTransfer);
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the transfer-mode flag, so true means the message arrived as a transfer message.
     */
    public boolean getIsBackgroundMessage() {
        return isTransferMessage;
    }

    public String getPush3Type() {
        return push3Type;
    }

    public String getSignal() {
        return signal;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Static so that the builder can assign the private field; a null message throws
     * NullPointerException.
     */
    public static void setSignal(Push3Message push3Message, String signal) {
        push3Message.signal = signal;
    }

    public static void setTitle(Push3Message push3Message, String title) {
        push3Message.title = title;
    }

    public static void setBody(Push3Message push3Message, String body) {
        push3Message.body = body;
    }

    @Override
    public String toString() {
        return "Push3Message{" +
                "push3Type='" + push3Type + '\'' +
                ", isTransferMessage=" + isTransferMessage +
                ", signal='" + signal + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                '}';
    }

    public static class Push3MessageBuilder {
        public final String push3Type;
        public final boolean isTransferMessage;
        public String signal;
        public String title;
        public String body;

        public Push3MessageBuilder(String push3Type, boolean isBackgroundMessage) {
            this.push3Type = push3Type;
            this.isTransferMessage = isBackgroundMessage;
        }

        public Push3MessageBuilder buildSignal(String signal) {
            this.signal = signal;
            return this;
        }

        public Push3MessageBuilder buildTitle(String title) {
            this.title = title;
            return this;
        }

        public Push3MessageBuilder buildBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values, so one builder can
         * produce several messages, and later changes do not affect messages already built.
         */
        public Push3Message build() {
            Push3Message push3Message = new Push3Message(push3Type, isTransferMessage);
            Push3Message.setSignal(push3Message, signal);
            Push3Message.setTitle(push3Message, title);
            Push3Message.setBody(push3Message, body);
            return push3Message;
        }
    }
}
