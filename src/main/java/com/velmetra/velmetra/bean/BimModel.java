/*
 * Describes one model file and its processing state, with nested objects for a translated file and
 * for an integration built from several source files. Two models are equal when their ids match,
 * so lists and sets treat records with the same id as one entry whatever their other fields hold.
 * The nested classes use Gson's SerializedName so that JSON keys such as id, fileId and filename
 * fill fields carrying an X suffix.
 */
package com.velmetra.velmetra.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BimModel implements Serializable {

    public int id;
    public String type;
    public String bimStatus;
    public String reason;
    public String fileId;
    public int projectId;
    public int length;
    public String lengthDesc;
    public String suffix;
    public String filename;
    public boolean translated;
    public String projectName;
    public String name;
    public String etag;
    public int operatorId;
    public String operatorName;
    public String operatorTime;
    public int builderId;
    public String builderName;
    public String buildTime;
    public boolean isChose;
    public boolean om;
    public String sfrom;
    public String sto;
    public List<Task> tasks;
    public BimTranslateVoBeanX bimTranslateVo;
    public BimIntegrateVoBean bimIntegrateVo;

    /**
     * Compares ids only, so isChose and every other field leave equality unchanged; a subclass
     * instance never equals a BimModel because getClass must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BimModel bimModel = (BimModel) o;
        return id == bimModel.id;
    }

    /**
     * Returns the id itself, consistent with equals: two models with id 7 both hash to 7.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public static class BimTranslateVoBeanX implements Serializable {
        @SerializedName("id")
        public int idX;
        @SerializedName("fileId")
        public String fileIdX;
        @SerializedName("filename")
        public String filenameX;
        /**
         * Here length is read as a String, while the nested BimTranslateVoBean reads the same key
         * as an int.
         */
        @SerializedName("length")
        public String lengthX;
        @SerializedName("suffix")
        public String suffixX;
        @SerializedName("etag")
        public String etagX;
        @SerializedName("lengthDesc")
        public String lengthDescX;

    }

    public static class BimIntegrateVoBean implements Serializable {

        @SerializedName("id")
        public int idX;
        public String integrateId;
        public List<SourceVosBean> sourceVos;

        /**
         * One source of an integration, pairing a translated file with floor and specialty
         * strings.
         */
        public static class SourceVosBean implements Serializable {

            @SerializedName("id")
            public int idX;
            public BimTranslateVoBean bimTranslateVo;
            public String floor;
            public String specialty;

            public static class BimTranslateVoBean implements Serializable {

                @SerializedName("id")
                public int idX;
                @SerializedName("fileId")
                public String fileIdX;
                @SerializedName("filename")
                public String filenameX;
                @SerializedName("length")
                public int lengthX;
                @SerializedName("suffix")
                public String suffixX;
                @SerializedName("etag")
                public String etagX;
                @SerializedName("lengthDesc")
                public String lengthDescX;

            }
        }
    }

}
