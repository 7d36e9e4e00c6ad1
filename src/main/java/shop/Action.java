package shop;

/** An entry of the static guard array ActionTable.getActions, which loops only test against null. */
public class Action {
}
