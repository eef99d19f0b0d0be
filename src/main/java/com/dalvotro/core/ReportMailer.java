/*
 * Sends one text as an email over SMTP with Apache Commons Net: connect, check the greeting, send
 * HELO, name sender and recipient, then write the header followed by the text as the body.
 */
package com.dalvotro.core;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

import java.io.IOException;
import java.io.Writer;

public class ReportMailer {

    public static void sendReport( String text ) throws IOException {

        String from = "reporter@company.example";
        String to = "customer_service@company.example";

        SimpleSMTPHeader msg = new SimpleSMTPHeader( from, to, "Reporter Mobile Registration Message" );

        SMTPClient smtp = new SMTPClient();
        smtp.connect( "mail.company.example" );

        int smtpResponse = smtp.getReplyCode();
        // A reply outside the 2xx range means the server refused the session; the method
        // disconnects and ends the whole process with status 1.
        if ( !SMTPReply.isPositiveCompletion( smtpResponse ) ) {
            smtp.disconnect();
            System.err.println( "SMTP server refused connection." );
            System.exit( 1 );
        }

        smtp.login();
        smtp.setSender( from );
        smtp.addRecipient( to );
        Writer writer = smtp.sendMessageData();
        // sendMessageData returns null when the server rejects DATA; then nothing is sent, but the
        // session still logs out.
        if ( writer != null ) {
            writer.write( msg.toString() );
            writer.write( text );
            writer.close();
            // Reads the server's final reply for the message after the data writer is closed.
            smtp.completePendingCommand();
        }
        smtp.logout();
        smtp.disconnect();
    }
}
