c2.directive("grid");
