/*
 * Holds one contact person, with name, company, role, photo, phone, email and messaging handles,
 * tied to a project by id and name.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class ContactMan implements Serializable {
    public String companyName;
    public String role;
    public String email;
    public String pic;
    public String mobile;
    public String qq;
    public String wx;
    public String name;
    public int id;
    public int projectId;
    public String projectName;

    /**
     * Prints all eleven fields in an order that differs from the declarations; a null string
     * prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ContactMan{" +
                "companyName='" + companyName + '\'' +
                ", email='" + email + '\'' +
                ", id=" + id +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", role='" + role + '\'' +
                ", qq='" + qq + '\'' +
                ", wx='" + wx + '\'' +
                '}';
    }

}
