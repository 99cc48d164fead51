/*
 * Plain mutable bean of nine String fields with one getter and setter each. Unlike the result
 * classes around it, it extends nothing and does not implement Serializable. Every field is null
 * until its setter runs, and the setters store the argument as given, with no trimming or checks.
 */
package com.dortatix.jieruyixue.entity;

public class GuanZhuDoc {
    /**
     * setID assigns through this.ID because its parameter has the same name as the field; the
     * other setters take lower-case parameters, so the bare field name resolves to the field.
     */
    private String ID;
    private String ConcernedCustomer;
    private String ConcernedCustomerName;
    private String ConHospitalName;
    private String ConHospitalCLevel;
    private String ConDepartmentName;
    private String ConPostName;
    private String ConInterventionMsgName;
    private String ConUserPic;

    /**
     * Under JavaBeans naming getID maps to the property ID, because a name that starts with two
     * capitals is kept as is, whereas getConPostName maps to conPostName.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getConcernedCustomer() {
        return ConcernedCustomer;
    }

    public void setConcernedCustomer(String concernedCustomer) {
        ConcernedCustomer = concernedCustomer;
    }

    public String getConcernedCustomerName() {
        return ConcernedCustomerName;
    }

    public void setConcernedCustomerName(String concernedCustomerName) {
        ConcernedCustomerName = concernedCustomerName;
    }

    public String getConHospitalName() {
        return ConHospitalName;
    }

    public void setConHospitalName(String conHospitalName) {
        ConHospitalName = conHospitalName;
    }

    public String getConHospitalCLevel() {
        return ConHospitalCLevel;
    }

    public void setConHospitalCLevel(String conHospitalCLevel) {
        ConHospitalCLevel = conHospitalCLevel;
    }

    public String getConDepartmentName() {
        return ConDepartmentName;
    }

    public void setConDepartmentName(String conDepartmentName) {
        ConDepartmentName = conDepartmentName;
    }

    public String getConPostName() {
        return ConPostName;
    }

    public void setConPostName(String conPostName) {
        ConPostName = conPostName;
    }

    public String getConInterventionMsgName() {
        return ConInterventionMsgName;
    }

    public void setConInterventionMsgName(String conInterventionMsgName) {
        ConInterventionMsgName = conInterventionMsgName;
    }

    public String getConUserPic() {
        return ConUserPic;
    }

    public void setConUserPic(String conUserPic) {
        ConUserPic = conUserPic;
    }
}
