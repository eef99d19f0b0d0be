/*
 * Gives typed access to a client's name, address, phone, e-mail, contact and notes fields through
 * ExternalPart's getFieldValue and setValue, each under a fixed "client_" key. The constructor
 * sets the object's own uuid to the CLIENT_DETAILS known id and then its parent to the ROOT known
 * id. Each setter writes the same key that its matching getter reads. getStoreKey, getTableName
 * and setTableName override ExternalPart methods.
 */
package com.dalvotro.reporter.report;

import com.dalvotro.core.ErrorLog;

import java.sql.SQLException;

public class ClientDetails extends ExternalPart{
    /**
     * Stays null until setTableName is called.
     */
    String tableName;
    final Report report;
    /**
     * setParentUuid runs only after super returns, and an SQLException from either one reaches the
     * caller.
     */
    ClientDetails(Report report) throws SQLException{
        super(report, Report.KNOWN_ID.CLIENT_DETAILS.getUUID());
        this.report=report;
        setParentUuid(Report.KNOWN_ID.ROOT.getUUID());
    }
    /**
     * The tableName field holds the table name that getTableName returns.
     */
    @Override
    protected void setTableName(String name) {
        this.tableName=name;
    }
    /**
     * Getters cast the stored value to String, so a null value comes back as null and a value of
     * any other type throws ClassCastException.
     */
    public String getFaxPhone() throws SQLException {
        return (String) getFieldValue("client_faxphone");
    }
    @Override
    public String getTableName() {
        return tableName;
    }
    public void setStreet(String street) throws SQLException {
        // A key string here must match the one its getter reads, so renaming a key in only one
        // place breaks the pair.
        this.setValue("client_street", street);
    }
    public String getEmail2() throws SQLException {
        return (String) getFieldValue("client_email2");
    }
    @Override
    String getStoreKey() {
        // Uses the same CLIENT_DETAILS id that supplies the uuid in the constructor.
        return Report.KNOWN_ID.CLIENT_DETAILS.toString();
    }
    public void setCity(String city) throws SQLException {
        this.setValue("client_city", city);
    } 
    public String getStreet() throws SQLException { 
        return (String) getFieldValue("client_street");
    }
    public void setProvince(String province) throws SQLException {
        this.setValue("client_province", province);
    }       
    public String getCity() throws SQLException {
        return (String) getFieldValue("client_city");
    }
    public void setPostalCode(String postalcode) throws SQLException {
        this.setValue("client_postalcode", postalcode);
    }        
    public String getProvince() throws SQLException {
        return (String) getFieldValue("client_province");
    }    

    /**
     * The name is stored as given; getFullName is the only getter that turns null into an empty
     * string.
     */
    public void setFullName(String fullName) throws SQLException {
        this.setValue("client_fullname", fullName);
    }    

    public String getPostalCode() throws SQLException {
        return (String) getFieldValue("client_postalcode");
    }    
    
    public void setHomePhone(String homePhone) throws SQLException {
        this.setValue("client_homephone", homePhone);
    }

    public String getFullName() throws SQLException {
        // The PDF writer tests the name's length, so a name never saved reads as "".
        Object name = getFieldValue("client_fullname");
        return name == null ? "" : (String) name;
    }

    public void setWorkPhone(String workPhone) throws SQLException {
        this.setValue("client_workphone", workPhone);
    }

    public String getHomePhone() throws SQLException {
        return (String) getFieldValue("client_homephone");
    }

    public void setCellPhone(String cellPhone) throws SQLException {
        this.setValue("client_cellphone", cellPhone);
    }

    public String getWorkPhone() throws SQLException {
        return (String) getFieldValue("client_workphone");
    }
    
    public void setFaxPhone(String faxPhone) throws SQLException {
        this.setValue("client_faxphone", faxPhone);
    }
    
    public String getCellPhone() throws SQLException {
        return (String) getFieldValue("client_cellphone");
    }

    public void setEmail1(String email1) throws SQLException {
        this.setValue("client_email1", email1);
    }

    public void setEmail2(String email2) throws SQLException {
        this.setValue("client_email2", email2);
    }
    
    public String getEmail1() throws SQLException {
        return (String) getFieldValue("client_email1");
    }

    public void setNotes(String notes) throws SQLException {
        this.setValue("client_notes", notes);
    }

    /**
     * The contact fields use client_contact_ keys, kept apart from the client's own phone and
     * e-mail keys.
     */
    public void setContactEmail(String contactEmail) throws SQLException {
        this.setValue("client_contact_email", contactEmail);
    }

    public String getNotes() throws SQLException {
        return (String) getFieldValue("client_notes");
    }

    public void setContactPhone(String contactPhone) throws SQLException {
        this.setValue("client_contact_phone", contactPhone);
    }

    public String getContactPerson() throws SQLException {
        return (String) getFieldValue("client_contact_person");
    }

    public void setContactPerson(String contactPerson) throws SQLException {
        this.setValue("client_contact_person", contactPerson);
    }

    public String getContactEmail() throws SQLException {
        return (String) getFieldValue("client_contact_email");
    }

    /**
     * client_is is stored as free text, and nothing here limits its values.
     */
    public void setClientIs(String clientIs) throws SQLException {
        this.setValue("client_is", clientIs);
    }

    public String getContactPhone() throws SQLException {
        return (String) getFieldValue("client_contact_phone");
    }
    
    public String getClientIs() throws SQLException {
        return (String) getFieldValue("client_is");
    }


    @Override
    public String toString() {
        // If getName throws, the exception is logged and the superclass toString text is used
        // instead, so printing the object does not throw.
        String result = null;
        try {
            result = super.getName();
        } catch (Exception ex) {
            ErrorLog.logException(ex);
            result = super.toString();
        }
        return result;
    }
}
