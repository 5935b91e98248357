<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>License认证失败</title></head>
<body><h1>License认证失败</h1><p><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("licFailMsg")) %></p></body></html>
