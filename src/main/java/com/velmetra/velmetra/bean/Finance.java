/*
 * Holds one balance record moving money between a paid and a received bank account: amount,
 * method, bank ids and names, accounts and branches, plus who built, checked and confirmed it and
 * when. It implements the multi-item adapter interface so a list adapter can place it by item
 * type. Equality rests on the String id alone.
 */
package com.velmetra.velmetra.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Finance implements MultiItemEntity, Serializable {
    public Long paidBankId;
    public String checkerId;
    public Integer balanceDescId;
    public String receivedBankName;
    public String builderPic;
    public List<PicBean> certs;
    public String paidBankName;
    public String type;
    public int applicant_id;
    public String receivedBank;
    public String reason;
    public Integer paidById;
    public String otherBalanceDesc;
    public String id;
    public int builderId;
    public String receivedAccount;
    public String status;
    public String checkTime;
    public String confirmerId;
    public String paidBank;
    public String paidAccount;
    public String checkOpinion;
    public String taskNumber;
    public String otherMethod;
    public String arrivalDate;
    public String occurTime;
    public String buildTime;
    public double amount;
    public Integer paidMethodId;
    public String paidBy;
    public Long receivedBankId;
    public String builderName;
    public int projectId;
    public String projectName;
    public String withdrawReason;
    public String paidBranch;
    public String confirmerName;
    public String receivedName;
    public String receivedBranch;
    public String checkerPic;
    public String confirmTime;
    public String paidName;
    public String checkerName;
    public String balanceDesc;
    public String paidMethod;

    /**
     * Always reports item type 1, the same value Task returns, so a multi-item adapter handles
     * both with one registered type.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Finance finance = (Finance) o;

        // Null-safe: two records with null ids are equal, and a null id never equals a set one.
        return id != null ? id.equals(finance.id) : finance.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

}
