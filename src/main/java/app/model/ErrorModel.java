package app.model;

/**
 * Error body handed to ExtendedView.onFailure. The view contract reads no field of it.
 */
public class ErrorModel {
}
