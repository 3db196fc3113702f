package app.model;

/**
 * Response body handed to ExtendedView.onResponse. The view contract reads no field of it.
 */
public class ResponseModel {
}
