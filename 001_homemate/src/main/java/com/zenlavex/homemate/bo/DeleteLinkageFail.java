package com.zenlavex.homemate.bo;

/**
 * One failed item of a delete linkage reply: uid and status.
 */
public class DeleteLinkageFail extends BaseBo {
    private static final long serialVersionUID = 6493747992814661774L;

    private int status;

    public DeleteLinkageFail() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeleteLinkageFail{" +
            "status=" + status +
            "} " + super.toString();
    }
}
