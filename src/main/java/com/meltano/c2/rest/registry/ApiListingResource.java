/*
 * Serves the Swagger definition at /swagger.json or /swagger.yaml by extending the swagger-jaxrs
 * base listing resource. The path regex admits only json or yaml as the type segment, getListing
 * picks the YAML or JSON response builder from that segment, and getSwagger exposes the inherited
 * process step that builds the Swagger model from the same JAX-RS context objects.
 */
package com.meltano.c2.rest.registry;

import io.swagger.annotations.ApiOperation;
import io.swagger.jaxrs.listing.BaseApiListingResource;
import io.swagger.models.Swagger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * 
  *@description 描述：本类为Swagger的文档资源类，@Path注解中
 * 路径的正则规则要求文件后缀为json或者yaml
 */
@Path("/swagger.{type:json|yaml}")
public class ApiListingResource extends BaseApiListingResource {
	
    @GET
    @Produces({"application/json", "application/yaml", "text/plain"})
    @ApiOperation(value = "The swagger definition in either JSON or YAML", hidden = true)
    public Response getListing(
    		@Context Application app,
            @Context ServletContext context,
            @Context ServletConfig sc,
            @Context HttpHeaders headers,
            @Context UriInfo uriInfo,
            @PathParam("type") String type) {
    	// Only the exact value yaml takes the YAML branch; every other value the path lets
    	// through, which is json, gets the JSON response.
    	if("yaml".equalsIgnoreCase(type)){
    		return this.getListingYamlResponse(app, context, sc, headers, uriInfo);
    	}
    	return this.getListingJsonResponse(app, context, sc, headers, uriInfo);
    }

    /**
     * Builds the Swagger model directly by delegating to the inherited process with the given
     * context objects.
     */
    public Swagger getSwagger(
    		Application app,
            @Context ServletContext context,
            ServletConfig sc,
            HttpHeaders headers,
            UriInfo uriInfo) {
    	return this.process(app, context, sc, headers, uriInfo);
    }   
}
