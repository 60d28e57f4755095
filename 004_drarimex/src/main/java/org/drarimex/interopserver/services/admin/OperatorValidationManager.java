/*
 * Checks an operator record before it is accepted, throwing a DMISValidationException at the first
 * rule that fails. validateOperator stores the operator in a field, then checks login ID and
 * password, the person's names, permissions and contact types in that order. The private checks
 * read that field, so they only work after validateOperator has set it. Contact types are checked
 * against the mapping supplied by the AdminSoapBindingImpl given to the constructor.
 */
package org.drarimex.interopserver.services.admin;

import java.util.ArrayList;
import java.util.Iterator;

import org.drarimex.client.service.common.ContactInfo;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.tie.DMISValidationException;
import org.drarimex.transport.common.TransportException;

    public class OperatorValidationManager {

        AdminSoapBindingImpl binding;

        public OperatorValidationManager(AdminSoapBindingImpl binding) {
            this.binding = binding;
        }

        CMISOperator op;


        public void validateOperator(CMISOperator op)
                throws DMISValidationException, TransportException, InvalidUserSessionException {
            this.op = op;
            // Blank means null or only whitespace, since trim() is applied before the length test;
            // the same rule holds for every text check here.
            if ((this.op.getLoginID() == null)||(this.op.getLoginID().trim().length() == 0)) {
                throw new DMISValidationException("First Name, Last Name, Operator (Login) ID, and Password must contain a value.");
            }
            // Unlike the blank-name and blank-login messages, this one names the operator ID of
            // the rejected record.
            if ((this.op.getReadablePassword() == null)||(this.op.getReadablePassword().trim().length() == 0))//check the password property
            {
                throw
                        new DMISValidationException("Password is Required " +
                        this.op.getOperatorID());
            }
            validatePerson();
            validatePermissions();
            validateContacts();
        }

    private void validatePerson() throws DMISValidationException {


        if (op.getPerson() == null) {
            throw new DMISValidationException("Person Object not Initialized in operator " + op.getOperatorID());
        }
        if ((op.getPerson().getFirstName() == null)||(op.getPerson().getFirstName().trim().length() == 0)) {
            throw new DMISValidationException("First Name, Last Name, Operator (Login) ID, and Password must contain a value.");
        }
        if (
                (op.getPerson().getLastName() == null)||(op.getPerson().getLastName().trim().length() == 0)) {
            throw new DMISValidationException("First Name, Last Name, Operator (Login) ID, and Password must contain a value.");
        }


    }

    private void validatePermissions() throws DMISValidationException {

        if (op.getPermissions() == null) {
            throw new DMISValidationException("Permissions Object not Initialized in operator " + op.getOperatorID());
        }
    }

    private void validateContacts() throws DMISValidationException, TransportException, InvalidUserSessionException {
        // Every contact is examined before failing, so one exception reports all unknown types.
        // With unknown types fax and pager, the message becomes " Invalid Contact Types  fax,
        // pager, ". An empty list passes.
        boolean isContactVaild = true;
        String InvalidList = " ";
        if (op.getContactInfoList() == null) {
            throw new DMISValidationException("Contact Object not Initialized in operator " + op.getOperatorID());
        }
        ArrayList contactsList = op.getContactInfoList();
        for (Iterator iterator = contactsList.iterator(); iterator.hasNext();) {
            ContactInfo contactInfo = (ContactInfo) iterator.next();
            // The mapping is fetched from the binding once per contact, and the lookup is by the
            // contact's type name.
            if (!binding.getContactTypesNameIdMapping().containsKey(contactInfo.getType())) {
                isContactVaild = false;
                InvalidList += contactInfo.getType() + ", ";

            }
        }

        if (!isContactVaild) {
            throw new DMISValidationException(" Invalid Contact Types " + InvalidList);
        }
    }


}
