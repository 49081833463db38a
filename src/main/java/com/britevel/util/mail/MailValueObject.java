/*
 * Carries one email's subject, sender, To/Cc/Bcc lists, reply-to, body with its content type, and
 * two attachment tables to MailHelper.sendMail. Fields start as empty strings, Vectors and
 * Hashtables; setters replace them outright, even with null, which sendMail checks. Getters hand
 * back the live collections, so later add calls still change what a caller already holds.
 */
package com.britevel.util.mail;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class MailValueObject implements Serializable {
    //Subject
    private String subject = "";
    //mail from address
    private String from = "";
    //mail to addresses
    private Vector to = new Vector();
    //mail cc addresses
    private Vector cc = new Vector();
    //mail bcc addresses
    private Vector bcc = new Vector();
    //mail reply-to address
    private String replyTo = "";
    //mail Common Body
    private String content = "";
    //mail content-type
    private String contentType = "text/plain;charset=big5"; 
    //mail attachments
    private Hashtable fileList = new Hashtable();
    /**
     * Maps each attachment name to a table with keys FILE for the object and MIME for its type;
     * only addMemAttach fills it.
     */
    private Hashtable attMemList = new Hashtable();

    public MailValueObject() {
    }
    public void setSubject(String value)
    {
        subject = value;
    }
    public void setFrom(String value)
    {
        from = value;
    }
    /**
     * No checking here; MailHelper parses each string only when sending.
     */
    public void addTo(String value)
    {
        to.add(value);
    }
    public void setTo(Vector value)
    {
        to = value;
    }
    public void addCc(String value)
    {
        cc.add(value);
    }
    public void setCc(Vector value)
    {
        cc = value;
    }
    public void addBcc(String value)
    {
        bcc.add(value);
    }
    public void setBcc(Vector value)
    {
        bcc = value;
    }
    public void addReplyTo(String value){
        // Puts a semicolon before the new value, so from the initial empty string
        // addReplyTo("b@y") gives ";b@y".
        replyTo = replyTo + ";" + value;
    }
    public void setReplyTo(String value)
    {
        replyTo = value;
    }
    public void setContent(String value)
    {
        content = value;
    }
    public void addAttachFile(String fileName, String filePath){
        // Hashtable rejects null, so a null name or path throws NullPointerException, and a
        // repeated name replaces the earlier path.
        fileList.put(fileName, filePath);
    }
    public void addMemAttach(String fileName, Object object, String mime){
        Hashtable ht = new Hashtable();
        ht.put("FILE",object);
        ht.put("MIME",mime);
        // A repeated name replaces the earlier memory attachment; a null object or MIME type
        // already threw NullPointerException in the puts above.
        attMemList.put(fileName, ht);
    }
    public void setAttachFile(Hashtable value)
    {
        fileList = value;
    }
    public String getSubject() {
        return subject;
    }
    public String getFrom() {
        return from;
    }
    public Vector getTo() {
        return to;
    }
    public Vector getCc() {
        return cc;
    }
    public Vector getBcc() {
        return bcc;
    }
    public String getReplyTo() {
        return replyTo;
    }
    public String getContent() {
        return content;
    }
    public Hashtable getAttachFile(){
        return fileList;
    }
    public Hashtable getMemAttach(){
        return attMemList;
    }
    public void setContentType(String type)
    {
        this.contentType = type;
    }
    public String getContentType()
    {
        return this.contentType;
    }
}
