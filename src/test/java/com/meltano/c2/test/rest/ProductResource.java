/*
 * JAX-RS endpoints under /rs/products that exercise the framework's resource handling. These cover
 * logging and naming through @Resource, a permission id, binding of Date and bean query
 * parameters, and RestException turned into an error answer. Each method builds its answer
 * directly and touches no database.
 */
package com.meltano.c2.test.rest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import com.meltano.c2.context.OperationContextHolder;
import com.meltano.c2.test.Product;
import com.meltano.c2.web.exception.RestException;
import com.meltano.c2.web.rest.annotation.Resource;

import io.swagger.annotations.Api;

/**
 * A JAX-RS resource of the test app.
 */
@Api("products")
@Path("/rs/products")
@Produces("application/json")
public class ProductResource {

	@GET
	@Path("/item/{id}")
	@Resource(log = true, name = "read product")
	public Map<String, Object> get(@PathParam("id") String id) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("id", id);
		// Reads the path parameters that the framework stores in the operation context under this
		// key, so the answer shows what was captured for {id}.
		result.put("pathParams", OperationContextHolder.getContext().get("__Input_PathParams"));
		return result;
	}

	@GET
	@Path("/secret")
	@Resource(permID = "products.secret")
	public String secret() {
		return "secret";
	}

	@GET
	@Path("/open")
	@Resource(name = "open")
	public String open() {
		return "open";
	}

	@GET
	@Path("/since")
	public Map<String, Object> since(@QueryParam("from") Date from, @QueryParam("filter") Product filter) {
		Map<String, Object> result = new HashMap<String, Object>();
		// Both query parameters must be present; from is answered as epoch milliseconds and filter
		// contributes only its name.
		result.put("from", from.getTime());
		result.put("name", filter.getName());
		return result;
	}

	@GET
	@Path("/failure")
	public String failure() {
		throw new RestException("plain failure");
	}

	@GET
	@Path("/conflict")
	public String conflict() {
		// Gives its own text, code 409 and CONFLICT status, unlike failure, which passes only a
		// message.
		throw new RestException("own conflict text", "409", Response.Status.CONFLICT);
	}
}
