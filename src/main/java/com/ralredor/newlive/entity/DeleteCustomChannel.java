/*
 * Declares an empty class with no fields or methods.
 */
package com.ralredor.newlive.entity;

public class DeleteCustomChannel {

}
