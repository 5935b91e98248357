<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.apache.commons.lang.StringEscapeUtils" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title><%= StringEscapeUtils.escapeHtml((String) request.getAttribute("title")) %></title></head>
<body><div id="c2-view" data-url="<%= StringEscapeUtils.escapeHtml((String) request.getAttribute("url")) %>"></div></body></html>
