package com.zenlavex.homemate.bo;

/**
 * One condition or output of a set linkage reply with its status.
 */
public class LinkageFail extends BaseBo {
    private static final long serialVersionUID = 5236691906259079494L;

    /**
     * id of the condition or output
     */
    private String linkageId;
    /**
     * status of that item
     */
    private int result;

    public LinkageFail() {
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LinkageFail{" +
            "linkageId='" + linkageId + '\'' +
            ", result=" + result +
            "} " + super.toString();
    }
}
