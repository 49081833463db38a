/*
 * Checked exception for mail failures; MailHelper.sendMail throws it when the host is missing,
 * then catches it itself.
 */
package com.britevel.util.mail;

public class MailException extends Exception{
    public MailException() {
        super();
    }
    public MailException(String ex) {
        super(ex);
    }

}
